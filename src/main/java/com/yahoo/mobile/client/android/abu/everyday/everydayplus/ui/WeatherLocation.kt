/*
 * Lists regions, each with a woeid kept as a String and a display name, grouped by area as the
 * trailing comments mark.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

/**
 * Both values are stored exactly as given, and values() returns the entries in declaration order.
 */
enum class WeatherLocation(val woeid: String, val locationName: String) {
    TAIPEI("20070568", "臺北"),
    NEW_TAIPEI("20070569", "新北"),
    KEELUNG("22695855", "基隆"),
    TAOYUAN("2347345", "桃園"),
    HSINCHU_CITY("28751582", "新竹市"),
    HSINCHU_COUNTY("2347334", "新竹縣"), // 北部
    MIAOLI("2347338", "苗栗"),
    TAICHUNG("28751584", "台中"),
    CHANGHUA("20070572", "彰化"), // 中部
    YUNLIN("2347346", "雲林"),
    CHIAYI_CITY("28751583", "嘉義市"),
    CHIAYI_COUNTY("7153409", "嘉義縣"),
    TAINAN("28751581", "臺南"), // 南部
    KAOHSIUNG("20070570", "高雄"),
    PINGTUNG("2347340", "屏東"),
    YILAN("2347336", "宜蘭"), // 東北部
    HUALIEN("2347335", "花蓮"),
    TAITUNG("2347344", "臺東"), // 東部
    NANTOU("2347339", "南投"),
    KINMEN("28760735", "金門"), // 離島
    LIENCHIANG("28760734", "連江"),
    PENGHU("22695856", "澎湖")
}
