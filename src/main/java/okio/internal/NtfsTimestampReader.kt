/*
 * Reads NTFS extra attribute tag 0x0001 as three 64-bit little-endian timestamps and stores them
 * in shared Ref holders; any other tag is ignored.
 */
package okio.internal

import java.io.IOException
import kotlin.jvm.internal.Ref
import okio.BufferedSource

internal class NtfsTimestampReader(
  private val modifiedTime: Ref.ObjectRef<Long?>,
  private val accessTime: Ref.ObjectRef<Long?>,
  private val createTime: Ref.ObjectRef<Long?>,
  private val source: BufferedSource,
) : (Int, Long) -> Unit {
  override fun invoke(tag: Int, size: Long) {
    if (tag != 0x0001) return

    // A non-null modified time means tag 0x0001 was already read, so a second one is rejected.
    if (modifiedTime.element != null) {
      throw IOException("bad zip: NTFS extra attribute tag 0x0001 repeated")
    }

    // The attribute holds three 8-byte little-endian timestamps.
    if (size != 24L) {
      throw IOException("bad zip: NTFS extra attribute tag 0x0001 size != 24")
    }
    modifiedTime.element = source.readLongLe()
    accessTime.element = source.readLongLe()
    createTime.element = source.readLongLe()
  }
}
