/*
 * Extends Whirlycache's Item with package-private methods to overwrite the inherited used value
 * and to increment count under countLock.
 */
package com.syvelio.whirlycache;

import com.whirlycott.cache.Item;

public class WhirlyItem extends Item{
    public WhirlyItem(Object key, long createTime, long usedTime) {
        super(key, createTime, usedTime);
    }
    void setUsed(long _used) {
        this.used = _used;
    }
    void incrementCount() {
        synchronized (countLock) {
            this.count += 1;
        }
    }
}
