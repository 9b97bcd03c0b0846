/*
 * Handles the zip extended timestamp extra field (header 0x5455) as a callback given each extra
 * field's header id and data size. A leading flag byte says which of the modified, access and
 * creation times follow as 32-bit little-endian values. Each time that is present is stored into
 * its shared Ref holder, where the caller reads it afterwards.
 */
package okio.internal

import java.io.IOException
import kotlin.jvm.internal.Ref
import okio.BufferedSource

internal class ExtendedTimestampReader(
  private val modifiedTime: Ref.ObjectRef<Int?>,
  private val accessTime: Ref.ObjectRef<Int?>,
  private val createTime: Ref.ObjectRef<Int?>,
  private val source: BufferedSource,
) : (Int, Long) -> Unit {
  override fun invoke(headerId: Int, dataSize: Long) {
    if (headerId != 0x5455) return

    var remainingByteCount = dataSize
    if (remainingByteCount < 1L) {
      throw IOException("bad zip: extended timestamp extra too short")
    }
    val flags = source.readByte().toInt()
    remainingByteCount--

    val hasModifiedTime = flags and 0x01 == 0x01
    val hasLastAccessTime = flags and 0x02 == 0x02
    val hasCreationTime = flags and 0x04 == 0x04
    if (hasModifiedTime) {
      remainingByteCount -= 4L
    }
    if (hasLastAccessTime) {
      remainingByteCount -= 4L
    }
    if (hasCreationTime) {
      remainingByteCount -= 4L
    }
    // The size is checked against the flags before any time is read: a dataSize of 5 with flags
    // 0x03 leaves 5 - 1 - 8 = -4, so it is rejected.
    if (remainingByteCount < 0L) {
      throw IOException("bad zip: extended timestamp extra too short")
    }

    if (hasModifiedTime) {
      modifiedTime.element = source.readIntLe()
    }
    if (hasLastAccessTime) {
      accessTime.element = source.readIntLe()
    }
    if (hasCreationTime) {
      createTime.element = source.readIntLe()
    }
  }
}
