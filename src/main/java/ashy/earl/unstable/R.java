package ashy.earl.unstable;

public final class R {
    private R() {}

    public final static class string {
        public final static int app_name = 2131427355;

        private string() {}
    }
}
