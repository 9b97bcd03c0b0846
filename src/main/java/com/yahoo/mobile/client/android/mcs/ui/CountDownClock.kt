/*
 * Draws a countdown as a row of rounded digit boards for hours, minutes, seconds and, if enabled,
 * tenths of a second, with ":" and "." drawn between them. The constructor reads the styled
 * attributes once, builds two shared paints, and adds board and divider views as children in
 * display order. It also fills clockBoards with only the digit boards, so each time unit's
 * constant indexes its board. setTime splits a millisecond count into those units and writes each
 * board's text through setClock; any amount too large for a board is moved into the next smaller
 * unit.
 */
package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.mcs.core.R
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.floor

class CountDownClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * HOUR to MILLISECOND match the loop index at which each board is created, so they index
     * clockBoards directly.
     */
    companion object {
        private const val HOUR = 0
        private const val MINUTE = 1
        private const val SECOND = 2
        private const val MILLISECOND = 3
        private const val SEMI_COLON_TEXT = ":"
        private const val DOT_TEXT = "."
    }

    /**
     * Text paint shared by every digit board; dividerPaint matches its size and bold face and
     * differs only in colour.
     */
    private val paint: Paint
    private val dividerPaint: Paint
    /**
     * Holds digit boards only, so index 0 is hours even though the layout's children alternate
     * boards and dividers.
     */
    private val clockBoards = ArrayList<AppCompatTextView>()
    private var displayMilliSeconds = false

    init {
        val defaultTextSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
        val defaultBoardRadius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)
        val defaultBoardColor = ContextCompat.getColor(context, R.color.mcs_batcave)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CountDownClock,
            defStyleAttr,
            0
        )
        val textSize = typedArray.getDimension(R.styleable.CountDownClock_textSize, defaultTextSize)
        val textColor = typedArray.getColor(R.styleable.CountDownClock_textColor, Color.WHITE)
        val dividerColor = typedArray.getColor(R.styleable.CountDownClock_dividerColor, Color.WHITE)

        // Declared var because each board's computed width is written back here and reused for the
        // next board.
        var boardWidth = typedArray.getDimension(R.styleable.CountDownClock_boardWidth, 0f)
        val boardHeight = typedArray.getDimension(R.styleable.CountDownClock_boardHeight, 0f)
        val boardRadius = typedArray.getDimension(R.styleable.CountDownClock_boardRadius, defaultBoardRadius)
        val boardSpacing = typedArray.getDimension(R.styleable.CountDownClock_boardSpacing, 0f)
        val boardColor = typedArray.getColor(R.styleable.CountDownClock_boardColor, defaultBoardColor)
        // Parsed as a Long after the boards exist; a value that is not a number makes toLong
        // throw.
        val boardTime = typedArray.getString(R.styleable.CountDownClock_boardTime)
        // Defaults to true, which gives four boards; false drops the tenths board and the dot
        // before it.
        displayMilliSeconds = typedArray.getBoolean(R.styleable.CountDownClock_displayMilliSeconds, true)
        typedArray.recycle()

        paint = Paint().apply {
            isAntiAlias = true
            color = textColor
            textAlign = Paint.Align.CENTER
            setTextSize(textSize)
            setTypeface(Typeface.DEFAULT_BOLD)
        }

        dividerPaint = Paint().apply {
            isAntiAlias = true
            color = dividerColor
            textAlign = Paint.Align.CENTER
            setTextSize(textSize)
            setTypeface(Typeface.DEFAULT_BOLD)
        }

        val boardCount = if (displayMilliSeconds) {
            4
        } else {
            3
        }

        for (i in 0 until boardCount) {
            // The board paints its text itself with the clock's paint, centred on the view, so the
            // TextView's own text size and colour have no effect; the background is still drawn
            // before onDraw.
            val board: AppCompatTextView = object : AppCompatTextView(context) {
                override fun onDraw(canvas: Canvas) {
                    val drawText = text
                    canvas.drawText(
                        drawText, 0, drawText.length, width.toFloat() / 2f, height.toFloat() / 2f + fontHeight,
                        this@CountDownClock.paint
                    )
                }
            }

            val shape = RoundRectShape(
                floatArrayOf(
                    boardRadius, boardRadius, boardRadius, boardRadius, boardRadius, boardRadius,
                    boardRadius, boardRadius
                ), null, null
            )
            // Width is derived from the width of one "0" glyph when no board width is set.
            val digitwidth = paint.measureText("0")
            // With no boardWidth and a digit width of 10.5, board 0 gets 21, which floors to 21.
            // Boards 1 and 2 then reuse 21, and the tenths board gets 21 − 10.5 = 10.5, which
            // floors to 10, room for its single digit.
            val width: Float = when {
                boardWidth > 0f -> {
                    boardWidth - if (isMilliSecond(i)) digitwidth else 0f
                }
                else -> {
                    boardWidth * 2 + if (isMilliSecond(i)) digitwidth else digitwidth * 2
                }
            }
            // the computed width is carried over to the following boards
            boardWidth = floor(width)
            // WRAP_CONTENT is −2, so after toInt it is passed through as the wrap-content layout
            // height.
            var height = if (boardHeight > 0f) {
                boardHeight
            } else {
                LayoutParams.WRAP_CONTENT.toFloat()
            }
            val bg = ShapeDrawable(shape)
            bg.paint.color = boardColor
            bg.mutate()
            board.background = bg
            addView(board, boardWidth.toInt(), height.toInt())

            // The seconds board is followed by a dot, hours and minutes by a colon, and the
            // last board by nothing.
            val divider = when {
                i == boardCount - 1 -> {
                    null
                }
                isSSecond(i) -> {
                    DOT_TEXT
                }
                else -> {
                    SEMI_COLON_TEXT
                }
            }
            if (divider != null) {
                val semiColonView: AppCompatTextView =
                    object : AppCompatTextView(context) {
                        override fun onDraw(canvas: Canvas) {
                            canvas.drawText(
                                divider, 0, divider.length,
                                this.width.toFloat() / 2f,
                                this.height.toFloat() / 2f + fontHeight, dividerPaint
                            )
                        }
                    }
                // Without a boardSpacing, a divider is as wide as its glyph plus 2dp of padding on
                // each side.
                val dividerWidth =
                    if (boardSpacing <= 0) (dividerPaint.measureText(divider) + 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)).toFloat() else boardSpacing
                addView(
                    semiColonView, (
                        dividerWidth
                        ).toInt(), height.toInt()
                )
            }
            // Added after its divider view is created, so the list position still equals i.
            clockBoards.add(board)
        }

        // With no boardTime the clock starts at zero, which also gives every board its initial
        // text.
        setTime(if (!boardTime.isNullOrEmpty()) boardTime.toLong() else 0L)
    }

    private fun isMilliSecond(clockType: Int): Boolean = clockType == MILLISECOND
    private fun isSSecond(clockType: Int): Boolean = clockType == SECOND

    /**
     * Hours, minutes and seconds are zero-padded to two digits; the tenths value is a single digit
     * and is not padded.
     */
    private fun setClock(clockType: Int, clockTime: Long) {
        val board = clockBoards[clockType]
        val formattedTime = when {
            isMilliSecond(clockType) -> {
                String.format("%d", clockTime)
            }
            else -> {
                String.format("%02d", clockTime)
            }
        }

        board.text = formattedTime
    }

    /**
     * Offset from the vertical centre to the text baseline that centres the glyphs. For top −20
     * and bottom 5, the result is (20 + 5) / 2 − 5 = 7.5, so the glyphs span from centre − 12.5 to
     * centre + 12.5.
     */
    val fontHeight: Float
        get() {
            val fm = paint.fontMetrics
            val height: Float = (abs(fm.top) + fm.bottom) / 2f
            return height - fm.bottom
        }

    /**
     * Hours are total hours, days included, and are capped at 99 on the board.
     */
    fun setTime(milliSecond: Long) {
        val _hours = TimeUnit.MILLISECONDS.toDays(milliSecond) * 24 +
            TimeUnit.MILLISECONDS.toHours(milliSecond) % 24
        setClock(HOUR, Math.min(_hours, 99))

        // Hours beyond 99 become extra minutes. For 100h30m, hours shows 99 and the minutes value
        // is 60 + 30 = 90, so the clock reads 99:90.
        val _overHours = if (_hours - 99 > 0) {
            (_hours - 99) * 60
        } else {
            0
        }
        val _minutes = _overHours + TimeUnit.MILLISECONDS.toMinutes(milliSecond) % 60
        setClock(MINUTE, Math.min(_minutes, 99))

        // The same carry-over applies again: minutes beyond 99 become seconds, and seconds beyond
        // 99 become milliseconds.
        val _overMinute = if (_minutes - 99 > 0) {
            (_minutes - 99) * 60
        } else {
            0
        }
        val _seconds = _overMinute + TimeUnit.MILLISECONDS.toSeconds(milliSecond) % 60
        setClock(SECOND, Math.min(_seconds, 99))

        if (displayMilliSeconds) {
            val _overSeconds = if (_seconds - 99 > 0) {
                (_seconds - 99) * 1000
            } else {
                0
            }
            // Capped at 999, so dividing by 100 leaves one tenth-of-a-second digit; 1,234 ms shows
            // 2.
            val _milliSecond = Math.min(_overSeconds + TimeUnit.MILLISECONDS.toMillis(milliSecond) % 1000, 999)
            setClock(MILLISECOND, _milliSecond / 100)
            invalidate()
        }
    }
}
