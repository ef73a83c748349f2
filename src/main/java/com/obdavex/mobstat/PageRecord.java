package com.obdavex.mobstat;

/**
 * One visit of a page: its name, the page it was reached from, and when it was shown and left.
 */
class PageRecord {
    final String pageName;
    String referrer;
    private long startTime;
    private long endTime;

    PageRecord(String pageName) {
        this.pageName = pageName;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Milliseconds between start and end; 0 until both are set.
     */
    long getDuration() {
        return startTime > 0 && endTime >= startTime ? endTime - startTime : 0;
    }
}
