/*
 * Lists the link names a tracked click can carry, each with the i13nValue string that is sent in
 * place of the constant name. Renaming a constant leaves the sent data unchanged, while editing a
 * value changes it.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

enum class TrackLinkName(val i13nValue: String) {
    Hide("hide"),
    UnHide("unhide"),
    Mute("mute"),
    UnMute("unmute"),
    Pin("pin"),
    Mark("mark"),
    More("more"),
    Confirm("confirm"),
    Block("block"),
    UnBlock("unblock"),
    Add("add"),
    AddSticker("add_sticker"),
    Message("message"),
    CopyMessage("copy_message"),
    AbuseMessage("abuse_message"),
    AbuseMessageSend("abuse_message_send"),
    UrlPreview("url_preview"),
    ItemAction("item_action"),
    CampaignAction("campaign_action"),
    Reply("reply"),
    ReplySend("reply_send"),
    /**
     * Its value is non-ASCII text rather than snake case, and it is identical to
     * TrackTargetType.PrivateChat's value.
     */
    PrivateChat("私訊賣家"),
    VideoInlineFullScreen("inline_enter_full_screen"),
    VideoInlinePlay("inline_play"),
    VideoInlineReplay("inline_replay"),
    VideoInlineUnmute("inline_unmute"),
    VideoFullScreenPause("full_pause"),
    VideoFullScreenPlay("full_play"),
    VideoFullScreenReplay("full_replay"),
    VideoFullScreenUnMute("full_unmute"),
    VideoFullScreenDragProgess("full_drag_progress_bar"),
    ZoomOut("zoom_out"),
    ContentArea("content_area"),
    CloseButton("close_button"),
    ExploreBizAccount("explore_biz_account"),
    AddFriend("add_friend"),
    /**
     * Sends fab_broadcast, which differs from TrackModule.FabButton's fab_button value.
     */
    FabButton("fab_broadcast"),
    Broadcast("broadcast"),
    BcUserTool("bc_user_tool"),
    ShareUrl("share_url"),
    ShareQrCode("share_qrcode_show"),
    DownloadQrCode("share_qrcode_download"),
    Banner("banner"),
    ViewStory("view_story"),
    Content("content"),
    Card("card"),
    View("view"),
    ViewMore("view_more"),
    BeTheFirstOne("be_the_first_one"),
    Skip("skip"),
    Submit("submit"),
    Setting("setting"),
    Normal("normal"),
    Recommend("recommend");
}
