package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

// 默认的 12 个符文，坐标均为归一化坐标
internal fun createDefaultRunes(): List<RuneGlyph> = listOf(
    RuneGlyph(listOf(
        RunePath.Line(0f, -1f, 0f, 1f),
        RunePath.Line(0f, -0.3f, 0.5f, -0.1f),
        RunePath.Line(0f, 0.3f, 0.5f, 0.5f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(0f, 1f, 0f, 0f),
        RunePath.Line(0f, 0f, -0.5f, -1f),
        RunePath.Line(0f, 0f, 0.5f, -1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(0f, -1f, 0f, 1f),
        RunePath.Arc(0f, -0.4f, 0.3f, -90f, 90f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(0f, -1f, 0f, 1f),
        RunePath.Line(0f, 0f, 0.6f, -0.6f),
        RunePath.Line(0f, 0f, 0.6f, 0.6f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, -1f, 0.5f, 0f),
        RunePath.Line(0.5f, 0f, -0.3f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.4f, 1f, -0.4f, -1f),
        RunePath.Line(-0.4f, -1f, 0f, -0.4f),
        RunePath.Line(0f, -0.4f, 0.4f, -1f),
        RunePath.Line(0.4f, -1f, 0.4f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.5f, -1f, 0.5f, -1f),
        RunePath.Line(0f, -1f, 0f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, -1f, -0.3f, 1f),
        RunePath.Line(-0.3f, 0f, 0.3f, 0f),
        RunePath.Line(0.3f, -1f, 0.3f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, 1f, -0.3f, -1f),
        RunePath.Line(-0.3f, -1f, 0.3f, 1f),
        RunePath.Line(0.3f, 1f, 0.3f, -1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, -1f, -0.3f, 1f),
        RunePath.Arc(-0.3f, -0.4f, 0.2f, -90f, 90f),
        RunePath.Line(-0.1f, 0f, 0.4f, 1f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.3f, -1f, -0.3f, 1f),
        RunePath.Arc(0.15f, 0f, 0.45f, -90f, 90f),
    )),
    RuneGlyph(listOf(
        RunePath.Line(-0.4f, -1f, 0f, 1f),
        RunePath.Line(0f, 1f, 0.4f, -1f),
    )),
)
