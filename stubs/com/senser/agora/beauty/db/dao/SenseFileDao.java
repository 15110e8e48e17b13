// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// The rows of one resource table, kept in memory for the process; a row inserted for a url already
// stored replaces it.
package com.senser.agora.beauty.db.dao;

import com.senser.agora.beauty.bean.SenseFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SenseFileDao<T extends SenseFile> {
    private final List<T> rows = new ArrayList<>();

    public synchronized void insert(T row) {
        rows.removeIf(r -> Objects.equals(r.getUrl(), row.getUrl()));
        rows.add(row);
    }

    public synchronized T queryByUrl(String url) {
        for (T r : rows) {
            if (Objects.equals(r.getUrl(), url)) {
                return r;
            }
        }
        return null;
    }

    public synchronized T queryByMd5(String md5) {
        for (T r : rows) {
            if (md5.equalsIgnoreCase(r.getMd5())) {
                return r;
            }
        }
        return null;
    }

    public synchronized T queryEntity() {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    public synchronized void deleteAll() {
        rows.clear();
    }
}
