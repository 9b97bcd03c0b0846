/*
 * Paints a tiled orb image. orbCreate scales a built-in image to a square of the requested size.
 * The built-in image is decoded once, when the object is first used. Each orbRenderTile call then
 * paints one tile image into its cell of a caller's mutable bitmap, masked so that tile pixels
 * appear only where the bitmap already has opaque pixels. The tile count picks the layout: one
 * full cell, two side-by-side halves, a left half with two stacked right quarters, or a 2×2 grid.
 * Both orbRenderTile variants end in tileRender, which finds the cell with cell(), scales and
 * centre-crops the tile, and draws it. orbRenderGrid draws black bars on the borders of those same
 * layouts, so drawing it after the tiles keeps the bars on top.
 */
package com.yahoo.mobile.client.android.libs.mango.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

import androidx.annotation.IntRange

import java.io.InputStream

/**
 * Singleton, so defaultOrb is decoded only once, when the object is first touched, and every
 * caller shares that one decoded bitmap.
 */
object OrbUtil {

    /**
     * Max number of tiles available for rendering
     */
    const val MAX_NUM_TILES = 4

    const val SUCCESS = 1
    const val FAILURE = 0

    /**
     * Embedded encoded image data that init decodes into defaultOrb. It sits above the init block,
     * and an object's property initializers and init blocks run in source order, so this array is
     * already filled when init reads it.
     */
    private val DEFAULT_ORB = byteArrayOf(
            137.toByte(), 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72,
            68, 82, 0, 0, 0, 220.toByte(), 0, 0, 0, 220.toByte(), 8, 3, 0, 0, 0, 44, 132.toByte(), 63,
            179.toByte(), 0, 0, 0, 141.toByte(), 80, 76, 84, 69, 0, 0, 0, 64, 64, 0, 17,
            8, 16, 2, 10, 12, 16, 31, 31, 4, 4, 3, 2, 0, 2, 36, 0, 0,
            3, 4, 3, 7, 2, 6, 10, 2, 20, 3, 2, 2,
            4, 4, 6, 13, 10, 5, 9, 0, 9, 0, 3, 6,
            5, 2, 2, 7, 5, 5, 7, 6, 6, 2, 6, 1,
            7, 8, 0, 0, 3, 0, 7, 2, 3, 36, 0, 109,
            0, 6, 4, 11, 8, 0, 5, 4, 8, 0, 0, 0,
            2, 8, 2, 34, 34, 0, 8, 2, 2, 5, 4, 3,
            11, 6, 0, 3, 0, 8, 0, 48, 16, 5, 8, 2,
            12, 0, 1, 7, 9, 0, 0, 8, 2, 4, 0, 0,
            0, 3, 1, 17, 1, 0, 9, 0, 9, 8, 2, 0,
            29, 8, 0, 0, 0, 0, 33, 0, 0, 216.toByte(), 215.toByte(), 156.toByte(), 67, 0, 0, 0,
            45, 116, 82, 78, 83, 0, 4, 18, 34, 12,
            89, 108, 7, 100, 48, 23, 120, 60, 30, 27,
            175.toByte(), 81, 43, 39, 151.toByte(), 227.toByte(), 75, 66, 7, 129.toByte(), 96, 55, 70, 51,
            15, 163.toByte(), 141.toByte(), 135.toByte(), 93, 16, 186.toByte(), 185.toByte(), 172.toByte(), 136.toByte(), 114,
            201.toByte(), 200.toByte(), 147.toByte(), 127, 227.toByte(), 67, 26, 147.toByte(), 185.toByte(), 0, 0, 4,
            130.toByte(), 73, 68, 65, 84, 120, 218.toByte(), 237.toByte(), 221.toByte(), 137.toByte(), 90, 218.toByte(), 64, 20,
            5, 224.toByte(), 147.toByte(), 5, 8, 36, 172.toByte(), 178.toByte(), 138.toByte(), 160.toByte(), 40, 133.toByte(), 106,
            123, 250.toByte(), 254.toByte(), 143.toByte(), 215.toByte(), 82, 74, 149.toByte(), 170.toByte(), 64, 66, 150.toByte(),
            185.toByte(), 231.toByte(), 235.toByte(), 255.toByte(), 6, 231.toByte(), 155.toByte(), 100, 38, 203.toByte(), 204.toByte(),
            189.toByte(), 248.toByte(), 239.toByte(), 26, 158.toByte(), 31, 52, 147.toByte(), 209.toByte(), 42, 170.toByte(),
            111, 227.toByte(), 233.toByte(), 102, 26, 111, 235.toByte(), 81, 109,
            148.toByte(), 244.toByte(), 219.toByte(), 190.toByte(), 7, 187.toByte(), 194.toByte(), 193.toByte(), 40, 126,
            226.toByte(), 57, 203.toByte(), 40, 105, 155.toByte(), 74, 233.toByte(), 39, 219.toByte(),
            33, 211.toByte(), 89, 174.toByte(), 250.toByte(), 13, 184.toByte(), 46, 76,
            54, 204.toByte(), 46, 26, 56, 59, 136.toByte(), 126, 239.toByte(), 43,
            175.toByte(), 247.toByte(), 208.toByte(), 116, 46, 160.toByte(), 151.toByte(), 172.toByte(), 153.toByte(), 159.toByte(),
            109, 7, 206.toByte(), 240.toByte(), 87, 204.toByte(), 221.toByte(), 242.toByte(), 206.toByte(), 133.toByte(),
            1, 92, 68, 44, 72, 183.toByte(), 143.toByte(), 74, 121, 99,
            22, 234.toByte(), 165.toByte(), 131.toByte(), 170.toByte(), 248.toByte(), 27, 22, 111,
            238.toByte(), 161.toByte(), 2, 193.toByte(), 144.toByte(), 229.toByte(), 216.toByte(), 60, 162.toByte(),
            100, 99, 150.toByte(), 168.toByte(), 219.toByte(), 66, 137.toByte(), 18,
            150.toByte(), 173.toByte(), 141.toByte(), 146.toByte(), 220.toByte(), 177.toByte(), 2, 95,
            125, 148.toByte(), 160.toByte(), 207.toByte(), 138.toByte(), 220.toByte(), 132.toByte(), 40, 216.toByte(),
            98, 200.toByte(), 234.toByte(), 204.toByte(), 80, 168.toByte(), 26, 171.toByte(),
            53, 64, 97, 2, 86, 174.toByte(), 27, 162.toByte(), 16, 147.toByte(),
            27, 186.toByte(), 160.toByte(), 137.toByte(), 29, 189.toByte(), 97, 219.toByte(), 187.toByte(), 153.toByte(),
            32, 111, 117, 186.toByte(), 35, 64, 174.toByte(), 22, 116,
            74, 79, 98, 109, 251.toByte(), 204.toByte(), 147.toByte(), 135.toByte(), 188.toByte(), 244.toByte(),
            232.toByte(), 30, 31, 249.toByte(), 112, 99, 150.toByte(), 44, 228.toByte(),
            198.toByte(), 107, 208.toByte(), 81, 9, 174.toByte(), 22, 210.toByte(), 89,
            51, 92, 201.toByte(), 167.toByte(), 195.toByte(), 182.toByte(), 194.toByte(), 217.toByte(),
            200.toByte(), 41, 174.toByte(), 208.toByte(), 162.toByte(), 227.toByte(), 94,
            100, 199.toByte(), 109, 231.toByte(), 94, 112, 46,
            121, 85, 23, 91,
            3, 142.toByte(), 213.toByte(), 144.toByte(), 129.toByte(), 71, 35,
            198.toByte(), 72, 175.toByte(), 75, 43, 2,
            164.toByte(), 53, 163.toByte(), 29, 143.toByte(),
            22, 62, 223.toByte(),
            101, 230.toByte(), 105, 45, 112, 199.toByte(), 186.toByte(),
            146.toByte(), 147.toByte(), 201.toByte(), 193.toByte(), 28,
            151.toByte(), 155.toByte(), 210.toByte(), 154.toByte(), 22, 46,
            213.toByte(), 164.toByte(), 61, 158.toByte(), 210.toByte(), 147.toByte(),
            73, 214.toByte(), 103, 232.toByte(), 175.toByte(), 180.toByte(), 40, 16,
            92, 5, 94, 225.toByte(), 2, 19, 26, 85,
            199.toByte(), 121, 47, 180.toByte(), 170.toByte(), 133.toByte(), 115,
            218.toByte(), 180.toByte(), 11, 231.toByte(), 208.toByte(), 176.toByte(), 59,
            156.toByte(), 118, 75, 203.toByte(), 132.toByte(), 7,
            142.toByte(), 172.toByte(), 57, 253.toByte(), 231.toByte(), 244.toByte(), 90,
            13, 165.toByte(), 7, 230.toByte(), 127, 213.toByte(), 133.toByte(), 7,
            142.toByte(), 108, 232.toByte(), 14, 28, 89, 23, 30, 56, 114,
            162.toByte(), 57, 85, 238.toByte(), 69, 46, 108, 86, 43,
            140.toByte(), 240.toByte(), 192.toByte(), 145.toByte(), 137.toByte(), 219.toByte(), 123, 49,
            138.toByte(), 24, 186.toByte(), 103, 106, 104, 171.toByte(), 124, 92,
            248.toByte(), 200.toByte(), 23, 188.toByte(), 183.toByte(), 162.toByte(), 10, 79,
            117, 58, 217.toByte(), 25, 91, 255.toByte(), 198.toByte(), 156.toByte(), 110,
            74, 121, 160.toByte(), 142.toByte(), 80, 247.toByte(), 170.toByte(), 36,
            35, 209.toByte(), 69, 110, 207.toByte(), 252.toByte(), 223.toByte(), 129.toByte(),
            83, 66, 221.toByte(), 171.toByte(), 146.toByte(), 236.toByte(), 89, 219.toByte(),
            148.toByte(), 145.toByte(), 253.toByte(), 186.toByte(), 140.toByte(), 168.toByte(),
            197.toByte(), 211.toByte(), 189.toByte(), 42, 201.toByte(), 166.toByte(), 114,
            184.toByte(), 169.toByte(), 236.toByte(), 66, 176.toByte(), 227.toByte(),
            232.toByte(), 214.toByte(), 243.toByte(), 124, 120, 186.toByte(), 87, 37,
            217.toByte(), 84, 14, 247.toByte(), 77, 242.toByte(), 141.toByte(),
            224.toByte(), 0, 7, 35, 234.toByte(), 113, 124, 111, 253.toByte(),
            117, 66, 221.toByte(), 91, 142.toByte(), 76,
            148.toByte(), 195.toByte(), 197.toByte(), 162.toByte(), 79,
            205.toByte(), 123, 18, 191.toByte(), 138.toByte(), 63,
            35, 250.toByte(), 74, 112, 20, 238.toByte(), 11,
            21, 249.toByte(), 186.toByte(), 243.toByte(), 9,
            121, 171.toByte(), 28, 46, 82,
            14, 183.toByte(), 20, 94, 9,
            72, 55, 15, 164.toByte(), 230.toByte(),
            25, 110, 78, 77, 194.toByte(), 203.toByte(),
            28, 137.toByte(), 157.toByte(), 123, 106,
            106, 224.toByte(), 151.toByte(), 33, 53, 181.toByte(),
            117, 87, 2, 242.toByte(), 86, 57,
            220.toByte(), 92, 57, 92, 77, 57, 92,
            93, 57, 220.toByte(), 131.toByte(), 114,
            184.toByte(), 165.toByte(), 229.toByte(), 67, 18,
            231.toByte(), 124, 119, 175.toByte(), 142.toByte(),
            75, 142.toByte(), 132.toByte(), 95, 10, 72,
            209.toByte(), 111, 233.toByte(), 127, 195.toByte(), 117, 168.toByte(),
            202.toByte(), 248.toByte(), 225.toByte(), 157.toByte(),
            211.toByte(), 36, 255.toByte(), 170.toByte(), 190.toByte(),
            9, 55, 160.toByte(), 42, 245.toByte(), 112, 210.toByte(),
            151.toByte(), 165.toByte(), 244.toByte(), 108, 41, 189.toByte(),
            206.toByte(), 73, 63, 161.toByte(), 60, 82,
            149.toByte(), 210.toByte(), 150.toByte(), 251.toByte(), 119, 148.toByte(),
            223.toByte(), 231.toByte(), 214.toByte(), 202.toByte(), 225.toByte(), 94,
            148.toByte(), 195.toByte(), 197.toByte(), 202.toByte(), 225.toByte(), 34,
            229.toByte(), 112, 61, 229.toByte(), 112, 137.toByte(), 114,
            184.toByte(), 190.toByte(), 173.toByte(), 234.toByte(), 101, 25, 182.toByte(), 51,
            196.toByte(), 212.toByte(), 228.toByte(), 169.toByte(), 28, 160.toByte(),
            254.toByte(), 136.toByte(), 240.toByte(), 238.toByte(), 40, 210.toByte(),
            124, 121, 151.toByte(), 83, 44, 213.toByte(), 177.toByte(),
            76, 107, 168.toByte(), 188.toByte(), 201.toByte(), 230.toByte(), 155.toByte(),
            114, 184.toByte(), 145.toByte(), 114, 184.toByte(), 64, 239.toByte(),
            184.toByte(), 234.toByte(), 171.toByte(), 134.toByte(), 187.toByte(), 69,
            237.toByte(), 243.toByte(), 153.toByte(), 44, 101, 63, 203.toByte(),
            90, 47, 64, 119, 74, 87, 121, 235.toByte(),
            125, 77, 57, 92, 160.toByte(), 123, 124,
            142.toByte(), 244.toByte(), 44, 151.toByte(), 89,
            61, 199.toByte(), 90, 149.toByte(), 244.toByte(),
            52, 158.toByte(), 149.toByte(), 15, 7,
            246.toByte(), 0, 200.toByte(), 30, 155.toByte(),
            240.toByte(), 177.toByte(), 35, 186.toByte(), 205.toByte(),
            89, 177.toByte(), 254.toByte(), 208.toByte(), 193.toByte(),
            80, 249.toByte(), 16, 124, 13, 208.toByte(),
            189.toByte(), 233.toByte(), 124, 157.toByte(), 106,
            171.toByte(), 239.toByte(), 169.toByte(), 21, 127,
            124, 235.toByte(), 94, 185.toByte(), 216.toByte(),
            203.toByte(), 192.toByte(), 253.toByte(), 46, 108,
            217.toByte(), 169.toByte(), 22, 163.toByte(), 219.toByte(),
            121, 82, 46, 141.toByte(), 117, 135.toByte(),
            61, 201.toByte(), 18, 6, 138.toByte(),
            197.toByte(), 114, 79, 244.toByte(), 199.toByte(),
            122, 162.toByte(), 138.toByte(), 142.toByte(),
            129.toByte(), 142.toByte(), 156.toByte(), 153.toByte(),
            233.toByte(), 150.toByte(), 148.toByte(), 37, 107,
            214.toByte(), 27, 68, 157.toByte(), 50,
            49, 220.toByte(), 146.toByte(), 237.toByte(),
            156.toByte(), 123, 75, 253.toByte(), 84,
            211.toByte(), 242.toByte(), 205.toByte(), 118,
            65, 188.toByte(), 128.toByte(), 114, 121,
            241.toByte(), 129.toByte(), 98, 243.toByte(),
            147.toByte(), 3, 213.toByte(), 38, 26,
            59, 125, 3, 221.toByte(), 222.toByte(),
            51, 211.toByte(), 237.toByte(), 127, 66,
            246.toByte(), 85, 91, 14, 125,
            60, 112, 58, 159.toByte(), 193.toByte(),
            58, 130.toByte(), 189.toByte(), 231.toByte(), 14,
            150.toByte(), 248.toByte(), 136.toByte(), 72, 169.toByte(),
            203.toByte(), 80, 174.toByte(), 151.toByte(), 229.toByte(),
            171.toByte(), 72, 179.toByte(), 225.toByte(), 227.toByte(),
            30, 46, 176.toByte(), 166.toByte(), 77, 129.toByte(),
            108, 63, 75, 242.toByte(), 1, 199.toByte(),
            164.toByte(), 90, 216.toByte(), 120, 194.toByte(),
            237.toByte(), 58, 7, 98, 109, 210.toByte(),
            211.toByte(), 118, 179.toByte(), 52, 187.toByte(),
            27, 12, 111, 168.toByte(), 45, 229.toByte(),
            62, 222.toByte(), 16, 235.toByte(), 107, 217.toByte(),
            196.toByte(), 111, 146.toByte(), 183.toByte(), 221.toByte(),
            12, 128.toByte(), 106, 187.toByte(), 244.toByte(), 46,
            14, 4, 251.toByte(), 110, 123, 56, 207.toByte(),
            234.toByte(), 79, 173.toByte(), 16, 231.toByte(), 216.toByte(),
            253.toByte(), 190.toByte(), 238.toByte(), 35, 61, 43,
            231.toByte(), 179.toByte(), 58, 56, 207.toByte(), 234.toByte(),
            7, 246.toByte(), 0, 217.toByte(), 109, 232.toByte(),
            182.toByte(), 63, 217.toByte(), 36, 175.toByte(), 204.toByte(),
            14, 222.toByte(), 83, 121, 16, 107, 33,
            61, 43, 219.toByte(), 111, 124, 252.toByte(), 75,
            103, 53, 159.toByte(), 224.toByte(), 106, 174.toByte(),
            214.toByte(), 186.toByte(), 121, 192.toByte(), 5, 140.toByte(),
            126, 85, 233.toByte(), 225.toByte(), 136.toByte(), 212.toByte(),
            164.toByte(), 25, 32, 21, 75, 189.toByte(), 253.toByte(),
            135.toByte(), 13, 100, 229.toByte(), 252.toByte(), 15,
            243.toByte(), 30, 50, 49, 209.toByte(), 223.toByte(), 191.toByte(),
            131.toByte(), 75, 152.toByte(), 124, 127, 141.toByte(), 240.toByte(),
            151.toByte(), 220.toByte(), 224.toByte(), 249.toByte(), 40, 206.toByte(),
            226.toByte(), 153.toByte(), 85, 26, 33, 79, 78,
            109, 238.toByte(), 139.toByte(), 27, 184.toByte(), 130.toByte(), 211.toByte(),
            191.toByte(), 18, 214.toByte(), 143.toByte(), 40, 131.toByte(), 87,
            99, 249.toByte(), 218.toByte(), 248.toByte(), 132.toByte(), 253.toByte(), 120,
            109, 148.toByte(), 106, 206.toByte(), 210.toByte(), 116, 59, 72,
            199.toByte(), 206.toByte(), 171.toByte(), 80, 28, 162.toByte(), 18,
            139.toByte(), 152.toByte(), 69, 75, 80, 161.toByte(), 230.toByte(),
            19, 139.toByte(), 83, 127, 68, 197.toByte(), 188.toByte(),
            228.toByte(), 7, 139.toByte(), 16, 183.toByte(), 224.toByte(), 134.toByte(),
            230.toByte(), 13, 243.toByte(), 53, 243.toByte(), 225.toByte(),
            146.toByte(), 214.toByte(), 138.toByte(), 57, 185.toByte(), 73, 38,
            112, 80, 103, 54, 188.toByte(), 54, 216.toByte(),
            184.toByte(), 1, 135.toByte(), 53, 238.toByte(), 98, 102,
            178.toByte(), 174.toByte(), 181.toByte(), 97, 67, 123, 52,
            29, 242.toByte(), 82, 221.toByte(), 250.toByte(), 109, 229.toByte(),
            211.toByte(), 98, 6, 173.toByte(), 230.toByte(), 60, 186.toByte(),
            127, 254.toByte(), 44, 211.toByte(), 183.toByte(), 213.toByte(),
            120, 176.toByte(), 128.toByte(), 14, 15, 255.toByte(),
            229.toByte(), 229.toByte(), 39, 61, 41, 115, 60,
            71, 102, 236.toByte(), 183.toByte(), 0, 0, 0,
            0, 73, 69, 78, 68, 174.toByte(), 66, 96,
            130.toByte()
    )

    /**
     * Set once by init and read only by orbCreate, which scales it; if init never assigns it, the
     * first read throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultOrb: Bitmap

    /**
     * Renders the tile image into the canvasBitmap with the given size
     *
     * @param canvasBitmap The bitmap on which to render the graphic.  Must be mutable.
     * @param numberOfTiles Maximum number of tiles available for rendering (max 4)
     * @param tileId Index of the image on the orb (zero-based)
     * @param stream an InputStream representing an image
     * @return 1 for success, 0 for Failure
     */
    @IntRange(from = FAILURE.toLong(), to = SUCCESS.toLong())
    fun orbRenderTile(canvasBitmap: Bitmap?, @IntRange(from = 1, to = MAX_NUM_TILES.toLong()) numberOfTiles: Int, @IntRange(from = 0, to = 3) tileId: Int, stream: InputStream?): Int {

        // All three checks run before any decoding, so a rejected call leaves the stream unread.
        // The stream is never closed here, so the caller keeps ownership of it.
        if (stream == null || canvasBitmap == null || !canvasBitmap.isMutable) {
            return FAILURE
        }

        // Same options as the default orb in init: no density scaling, so the tile keeps its pixel
        // size, and ARGB_8888 so the tile has an alpha channel and 8 bits per channel.
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inScaled = false // disable scaling on mediums and larger dpi devices
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        // A stream that cannot be decoded gives null and the call ends with FAILURE; no pixels of
        // the canvas are changed.
        val tile = BitmapFactory.decodeStream(stream, null, decodeOptions) ?: return FAILURE

        // tileRender returns only SUCCESS or FAILURE, so this maps its result onto the same two
        // constants.
        return if (tileRender(canvasBitmap, numberOfTiles, tileId, tile) != FAILURE) SUCCESS else FAILURE
    }

    /**
     * Computes the max or min boundary value in a tiled cell
     * For example, in 2 tiles cell(256,0,2) would produce minX(0) cell(256,1,2) would produce maxX(128)
     *
     * @param size the total width of the orb
     * @param num the num boundary point(0 0r 1)
     * @param total the total number of tiles
     * @return int the min or max value
     */
    private fun cell(size: Int, num: Int, total: Int): Int {
        // Multiplying before dividing keeps integer precision and puts any remainder into the
        // later cell. For example, size 255 with total 2 gives boundaries 0, 127 and 255, so the
        // cells are 127 and 128 wide and the last boundary always meets the edge.
        return size * num / total
    }

    /**
     * Renders the tile image into the canvasBitmap with the given size
     *
     * @param canvasBitmap The bitmap on which to render the graphic.  Must be mutable.
     * @param numberOfTiles Maximum number of tiles available for rendering (max 4)
     * @param tileId Index of the image on the orb (zero-based)
     * @param tileBitmap The bitmap image to render
     * @return 1 for success, 0 for Failure
     */
    @IntRange(from = FAILURE.toLong(), to = SUCCESS.toLong())
    fun orbRenderTile(canvasBitmap: Bitmap, @IntRange(from = 1, to = MAX_NUM_TILES.toLong()) numberOfTiles: Int, @IntRange(from = 0, to = 3) tileId: Int, tileBitmap: Bitmap): Int {
        // Unlike the stream variant, this one has non-null parameters and checks only mutability
        // before handing off to tileRender.
        if (!canvasBitmap.isMutable) {
            return FAILURE
        }

        // 0 is the value of FAILURE, so the comparison below turns any other result into SUCCESS.
        val returnValue = tileRender(canvasBitmap, numberOfTiles, tileId, tileBitmap)

        return if (returnValue == 0) {
            FAILURE
        } else SUCCESS
    }

    /**
     * Actually renders the bitmap into the canvasBitmap with the given size
     *
     * @param canvasBitmap The bitmap on which to render the graphic.  Must be mutable.
     * @param numberOfTiles Maximum number of tiles available for rendering (max 4)
     * @param tileId Index of the image on the orb (zero-based)
     * @param tileBitmap The bitmap image to render
     * @return 1 for success, 0 for Failure
     */
    @IntRange(from = FAILURE.toLong(), to = SUCCESS.toLong())
    private fun tileRender(canvasBitmap: Bitmap?, @IntRange(from = 1, to = MAX_NUM_TILES.toLong()) numberOfTiles: Int, @IntRange(from = 0, to = 3) tileId: Int, tileBitmap: Bitmap): Int {
        // Only reachable as a failure from code that passes null, because both public callers
        // already reject null or immutable bitmaps.
        if (canvasBitmap == null) {
            return FAILURE
        }

        val orbWidth = canvasBitmap.width
        val orbHeight = canvasBitmap.height

        // Only the upper bound is clamped. A count of 0 or less is not raised here; it fails at
        // the tileId check below, because no tileId can be both at least 0 and below such an n.
        var n = numberOfTiles
        if (n > MAX_NUM_TILES) {
            n = MAX_NUM_TILES
        }

        // Because of this check the when below only sees n in 1..4, and its else branch handles
        // exactly n == 4.
        if (tileId < 0 || tileId >= n) {
            return FAILURE
        }

        var minX = 0
        var minY = 0
        var maxX: Int//width
        var maxY: Int//height

        // In every branch, minX and minY are the cell's top-left corner, and maxX and maxY are its
        // width and height (the end boundary minus the start).
        when (n) {

            // A single tile fills the whole bitmap, starting at 0,0.
            1 -> {
                maxY = orbHeight
                maxX = orbWidth
            }
            // Two tiles are side-by-side halves at full height. tileId / 2 is 0 for both tiles, so
            // the total of 1 gives minY 0 and maxY orbHeight. For a 256×256 bitmap with tileId 1:
            // minX = 128 and width = 256 − 128 = 128.
            2 -> {
                minX = cell(orbWidth, tileId.rem(2), 2)
                minY = cell(orbHeight, tileId.div(2), 1)
                maxX = cell(orbWidth, tileId.rem(2) + 1, 2) - minX
                maxY = cell(orbHeight, tileId.div(2) + 1, 1) - minY
            }
            // Three tiles: tile 0 takes the whole left half, and tiles 1 and 2 share the right
            // half, one above the other.
            3 -> {
                // Tile 0 starts at the default 0,0 corner, with width cell(orbWidth, 1, 2) and
                // full height.
                if (tileId == 0) {
                    maxX = cell(orbWidth, 1, 2)
                    maxY = orbHeight
                } else {
                    // tileId − 1 maps tiles 1 and 2 to rows 0 and 1. For a 256×256 bitmap with
                    // tileId 2: minX = 128, minY = cell(256, 1, 2) = 128, width 128, height 256 −
                    // 128 = 128, which is the bottom-right quarter.
                    minX = cell(orbWidth, 1, 2)
                    minY = cell(orbHeight, (tileId - 1).rem(2), 2)
                    maxX = cell(orbWidth, 2, 2) - minX
                    maxY = cell(orbHeight, (tileId - 1).rem(2) + 1, 2) - minY
                }
            }
            else -> {
                // Four tiles form a 2×2 grid in row-major order: tileId % 2 is the column and
                // tileId / 2 the row. So for a 256×256 bitmap, tileId 3 lands at 128,128 with size
                // 128×128.
                minX = cell(orbWidth, tileId.rem(2), 2)
                minY = cell(orbHeight, tileId.div(2), 2)
                maxX = cell(orbWidth, tileId.rem(2) + 1, 2) - minX
                maxY = cell(orbHeight, tileId.div(2) + 1, 2) - minY
            }
        }

        // The tile is scaled toward the cell size; the result may still be larger than the cell on
        // one axis, which the crop below handles.
        val scaledTileBitmap = BitmapUtil.scaleBitmap(tileBitmap, maxX, maxY, true)

        // The Canvas draws straight into the caller's canvasBitmap, so the tile is written into
        // those pixels rather than into a copy.
        val c = Canvas(canvasBitmap)
        // The clip keeps the draw inside this cell, so a neighbouring tile's cell is never
        // overwritten.
        c.clipRect(minX, minY, minX + maxX, minY + maxY)

        val paintSrcIn = Paint()
        // With SRC_IN, each tile pixel is kept only in proportion to the alpha already in the
        // canvas, so the tile takes the outline of the existing orb. Pixels that are fully
        // transparent in the canvas stay transparent.
        paintSrcIn.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // These names are swapped compared with drawBitmap's parameters: src is the cell in canvas
        // coordinates and is passed as the destination, while dest is the region read from the
        // scaled tile.
        var src = Rect(minX, minY, minX + maxX, minY + maxY)
        var dest = Rect(0, 0, maxX, maxY)

        // If the scaledTileBitmap is larger than the target area,
        // draw only its centered part
        if (src.width() < scaledTileBitmap.width) {
            // The tile is wider than the cell, so a cell-wide slice is taken from its horizontal
            // centre at full tile height. For example, a 128-wide cell and a 160×128 tile give
            // left 80 − 64 = 16 and right 144. Width is checked first; when it matches, the height
            // is not cropped.
            dest = Rect(
                    scaledTileBitmap.width / 2 - src.width() / 2,
                    0,
                    scaledTileBitmap.width / 2 - src.width() / 2 + src.width(),
                    scaledTileBitmap.height
            )
        } else if (src.height() < scaledTileBitmap.height) {
            // The tile is taller than the cell (and not wider), so a cell-high slice is taken from
            // its vertical centre. For example, a 256-high cell and a 128×300 tile give top 150 −
            // 128 = 22 and bottom 278.
            dest = Rect(
                    0,
                    scaledTileBitmap.height / 2 - src.height() / 2,
                    scaledTileBitmap.width,
                    scaledTileBitmap.height / 2 - src.height() / 2 + src.height()
            )
        }
        // The chosen part of the tile is stretched onto the cell rectangle, subject to both the
        // clip and the SRC_IN mask.
        c.drawBitmap(scaledTileBitmap, dest, src, paintSrcIn)

        return SUCCESS
    }

    /**
     * The result is the embedded default image scaled to a size×size square, which serves as the
     * base the tiles are masked against.
     */
    fun orbCreate(@IntRange(from = 1) size: Int): Bitmap? {

        // Sizes of 0 or less return null before any scaling is attempted.
        if (size <= 0) {
            return null
        }

        return BitmapUtil.scaleBitmap(defaultOrb, size, size)
    }

    /**
     * Renders a black cross over the orb to give dividing lines
     *
     * @param bitmap The bitmap on which to render the graphic.  Must be mutable.
     * @param lineWidth width of the directional line
     * @return 1 for success, 0 for Failure
     */
    @IntRange(from = FAILURE.toLong(), to = SUCCESS.toLong())
    fun orbRenderGrid(bitmap: Bitmap, @IntRange(from = 1, to = MAX_NUM_TILES.toLong()) numberOfTiles: Int, @IntRange(from = 1) lineWidth: Int): Int {

        // The bitmap's documentation requires it to be mutable, but there is no isMutable check
        // here as there is in the tile methods, so the requirement rests with the caller.
        val orbWidth = bitmap.width
        val orbHeight = bitmap.height
        var n = numberOfTiles
        if (n > MAX_NUM_TILES) {
            n = MAX_NUM_TILES
        }

        // A single tile has no dividers, so counts of 1 or less return FAILURE and nothing is
        // drawn.
        if (n <= 1) {
            return FAILURE
        }

        // A zero or negative width could not form a bar rectangle, so it fails before the Canvas
        // is created.
        if (lineWidth <= 0) {
            return FAILURE
        }

        // Half the line width, used to center the lines on the cell boundaries
        val halfWidth = lineWidth / 2

        // These are the midlines: the same boundaries tileRender uses for the half splits in the
        // 2-, 3- and 4-tile layouts.
        val maxX = cell(orbWidth, 1, 2)
        val maxY = cell(orbHeight, 1, 2)

        val c = Canvas(bitmap)

        val p = Paint()
        p.color = Color.BLACK
        p.strokeWidth = lineWidth.toFloat()
        // The vertical bar runs the full height and is centred on the midline. Integer halving
        // puts any odd extra pixel on the right: for a width of 256 and a lineWidth of 5,
        // halfWidth is 2 and the bar spans x 126 to 131. Every layout with 2 or more tiles needs
        // this bar.
        c.drawRect(Rect(maxX - halfWidth, 0, maxX - halfWidth + lineWidth, orbHeight), p)

        // With 3 or more tiles, the right half is split top and bottom, so a horizontal bar is
        // drawn across the right half only.
        if (n >= 3) {
            c.drawRect(Rect(maxX, maxY - halfWidth, orbWidth, maxY - halfWidth + lineWidth), p)
        }
        // With 4 tiles, the left half is split too, so the same horizontal bar is drawn across the
        // left half, which completes the cross.
        if (n >= 4) {
            c.drawRect(Rect(0, maxY - halfWidth, maxX, maxY - halfWidth + lineWidth), p)
        }
        return SUCCESS
    }

    /**
     * This runs after DEFAULT_ORB has been initialized, because it comes after it in the source,
     * and before any method can reach defaultOrb.
     */
    init {
        // These decode options match those used for streamed tiles: no density scaling, and
        // ARGB_8888 so the image has an alpha channel that the SRC_IN mask can use.
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inScaled = false // disable scaling on mediums and larger dpi devices
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888

        // length of the embedded image data
        //noinspection MagicNumber
        defaultOrb = BitmapFactory.decodeByteArray(DEFAULT_ORB, 0, 1421, decodeOptions)
    }

}
