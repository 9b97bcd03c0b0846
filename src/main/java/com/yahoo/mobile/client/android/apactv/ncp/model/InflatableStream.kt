/*
 * Keeps a stream as loaded items plus still-pending ids and supports loading the ids in batches. A
 * caller takes a snapshot of pending ids, loads them, then passes the results and the same
 * snapshot to updateInflatedContents. That call drops the batch from the pending list.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

/**
 * 一個可以漸進式啟動的stream(ex: uuid) 的集合類別
 *
 */
open class InflatableStream<T>(
    inflatedContents: List<T>,
    unInflatedContents: List<String>
) {

    /**
     * Both lists are filled by copying the constructor arguments, so later changes to the passed
     * lists don't reach this stream.
     */
    val inflatedContents = mutableListOf<T>()

    val unInflatedContents = mutableListOf<String>()

    init {
        this.inflatedContents.addAll(inflatedContents)
        this.unInflatedContents.addAll(unInflatedContents)
    }

    /**
     * 取出部分未被初始化的資源Id集合
     *
     * @param count 資料量
     * @param offset 起始位置
     */
    fun getSnapshotOfUnInflated(count: Int, offset: Int = 0): MutableList<String> {
        // This returns a subList view backed by unInflatedContents. count is clamped to what
        // remains, so size 5, offset 3 and count 10 give indices 3 until 5, which is 2 ids. offset
        // must lie within 0..size.
        return unInflatedContents.subList(offset, offset + count.coerceAtMost(unInflatedContents.size - offset))
    }

    /**
     * 判斷所有的資源是否已經被初始化
     */
    fun isAllInflated(): Boolean {
        return unInflatedContents.isEmpty()
    }

    /**
     * 加入一組已經成功init的集合
     *
     * @param list 等待加入到已启动集合中的data model
     * @param snapshot 從[getSnapshotOfUnInflated]抓出來的集合，須從這個墮化集合中剔除啟動成功的資源
     */
    fun updateInflatedContents(list: List<T>, snapshot: MutableList<String>) {
        inflatedContents.addAll(list)
        // Clearing the view removes those ids from unInflatedContents, which is how isAllInflated
        // eventually becomes true.
        snapshot.clear()
    }
}
