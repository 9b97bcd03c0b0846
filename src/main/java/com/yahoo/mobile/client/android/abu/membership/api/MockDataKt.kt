/*
 * Three JSON strings shaped like TOS status responses. They differ in their tos and agreeRegion
 * fields and in the prompt texts they carry.
 */
@file:JvmName("MockDataKt")

package com.yahoo.mobile.client.android.abu.membership.api

// Sample TOS status responses

val agree = """{  "agreeRegion": "TW",  "tos": "AGREED",  "btnCloseText": "",  "btnMoreText": "",  "title": "",  "text": "",  "url": "https://app.example/member/atos",  "version": 1}"""

/**
 * Both tos and agreeRegion are empty here, while agree has both set.
 */
val empty = """{  "agreeRegion": "",  "btnCloseText": "稍後再說",  "btnMoreText": "立即加入",
  "text": "現在就加入，即可開啟完整會員服務，挑戰每日任務、累積奇摩值！",  "title": "還沒加入好朋友計畫？",  "tos": "",  "url": "https://test.app.example/member/atos",  "version": 1}"""

/**
 * agreeRegion is set here, but tos stays empty.
 */
val nonCurrentRegion = """{  "agreeRegion": "TW",  "tos": "",  "btnCloseText": "稍後再說",  "btnMoreText": "了解更多",  "title": "你的帳號無法使用此功能",  "text": "此帳號已同意其他地區的服務條款，請使用其他帳號登入",  "url": "https://support.example/kb/account#topic=TOP_YMBRPGM",  "version": 1}"""
