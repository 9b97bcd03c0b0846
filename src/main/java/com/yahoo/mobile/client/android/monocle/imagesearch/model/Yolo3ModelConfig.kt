package com.yahoo.mobile.client.android.monocle.imagesearch.model

/* Model fields */
data class Yolo3ModelConfig (
    val modelPath: String,
    val labels: List<String>,
    val inputNode: String,
    val outputNode1: String,
    val outputNode2: String,
    val outputNode3: String
)
