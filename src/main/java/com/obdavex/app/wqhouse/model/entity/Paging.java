package com.obdavex.app.wqhouse.model.entity;

/**
 * Page cursor of the paging lists: a fresh one asks for page 1 of 20; a page of 0 or below means
 * that no further page is asked for.
 */
public class Paging {
    private int page = 1;
    private int size = 20;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
