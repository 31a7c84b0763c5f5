/*
 * Finds, puts and saves AdRecord entries by id or request id, and closes the database behind them.
 */
package com.vivo.mobilead.database2;

import com.vivo.mobilead.record.AdRecord;

/** Access to the stored ad records. */
public interface AdRecordDao {
    AdRecord findRecord(String id);

    void putRecord(String requestId, AdRecord record);

    AdRecord saveRecord(String requestId, long postTimestamp);

    void closeDatabase();
}
