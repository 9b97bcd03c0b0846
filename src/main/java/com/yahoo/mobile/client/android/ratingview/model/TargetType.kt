/*
 * Lists the content types a rating can target, each with a name and a numeric id from 2000 upward.
 * toTargetType turns a numeric id back into a constant.
 */
package com.yahoo.mobile.client.android.ratingview.model

/**
 * The id differs from the ordinal used when parcelling: STORY has id 2001 but ordinal 2, so
 * reordering constants changes how parcels decode.
 */
enum class TargetType(val value: String, val id:Int) {
    UNKNOW("unknow", -1),
    YOUCARD("youcard", 2000),
    STORY("story",  2001),
    CA_VIDEO("cavideo",  2002),
    SLIDE_SHOW("slideshow",  2003),
    OUTLINK("outlink",  2004),
    TEXT("text",  2005),
    IMAGES("images",  2006),
    SMART_LINK("smartlink",  2007),
    POLL("poll",  2008),
    PK("pk",  2009),
    RAFFLE_EVENT("raffle-event",  2010),
    QUIZ("quiz",  2011),
    APTITUDE("aptitude",  2012);

    companion object {
        /**
         * Matches by id, not ordinal: 2005 gives TEXT, and any unlisted id such as 1999 gives
         * UNKNOW.
         */
        fun toTargetType(id: Int): TargetType {
            with(id) {
                return when (id) {
                    TargetType.YOUCARD.id -> YOUCARD
                    TargetType.STORY.id -> STORY
                    TargetType.CA_VIDEO.id -> CA_VIDEO
                    TargetType.SLIDE_SHOW.id -> SLIDE_SHOW
                    TargetType.OUTLINK.id -> OUTLINK
                    TargetType.TEXT.id -> TEXT
                    TargetType.IMAGES.id -> IMAGES
                    TargetType.SMART_LINK.id -> SMART_LINK
                    TargetType.POLL.id -> POLL
                    TargetType.PK.id -> PK
                    TargetType.RAFFLE_EVENT.id -> RAFFLE_EVENT
                    TargetType.QUIZ.id -> QUIZ
                    TargetType.APTITUDE.id -> APTITUDE
                    else -> UNKNOW
                }
            }
        }
    }
}
