/*
 * Room queries and writes for saved chats in the items table; both Flow queries emit again
 * whenever that table changes.
 */
package com.elvovia.homework.data_local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvovia.homework.data_local.models.HistoryModel
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    /**
     * Saving an item whose id already exists replaces the stored row, so saving a chat again
     * updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: HistoryModel)

    @Delete
    fun delete(item: HistoryModel)

    /**
     * Returns how many rows were removed.
     */
    @Query("DELETE FROM items")
    fun deleteAllItems(): Int

    @Query("SELECT * from items")
    fun getAllItems(): Flow<List<HistoryModel>>

    /**
     * Emits null while no row has this id.
     */
    @Query("SELECT * FROM items WHERE id = ?")
    fun getItemById(id: String): Flow<HistoryModel?>
}
