/*
 * Runs a block in a transaction that commits on normal return and rolls back on a throw.
 */
package ashy.earl.ktx.database.sqlite

import android.database.sqlite.SQLiteDatabase

inline fun <T> SQLiteDatabase.transaction(exclusive: Boolean = true,
                                           body: SQLiteDatabase.() -> T): T {
    if (exclusive) {
        beginTransaction()
    } else {
        beginTransactionNonExclusive()
    }
    try {
        val ret = body.invoke(this)
        setTransactionSuccessful()
        return ret
    } finally {
        // Runs on a throw too, so work never marked successful is rolled back.
        endTransaction()
    }
}
