/*
 * Maps each of three screen kinds to the colors, and for one element also the Lottie file names,
 * that its header draws, all read from theme attributes of the current skin. Every getter follows
 * the same path. It fetches the app-wide skin manager from CommonModule and reads its current skin
 * resource id. It then picks a family of theme attributes by variant in a `when`, and resolves
 * each attribute through getStyledColor or getStyledResourceId into a SkinConfig value. Each
 * config pairs a resting set with a matching scrolled set, and nothing is cached between calls.
 */
package com.yahoo.mobile.client.android.abu.common.skin

import android.content.Context
import android.graphics.Color

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.R

/**
 * Closed set of three variants. Because the class is sealed, a `when` below that lists all three
 * with no else is checked for exhaustiveness, so a new subtype stops those getters compiling until
 * it gets a branch. The else branches in getTabPreferenceEntryConfig and getSearchBarConfig would
 * instead take a new subtype silently into their fallback attributes.
 */
sealed class SkinType {

    /**
     * Singleton data object, so branches match it by equality with no `is` check. It reads
     * theme_level1 attributes in every getter except getSearchBarConfig, where it falls to the
     * theme_default family.
     */
    data object FollowSkin : SkinType()

    /**
     * Singleton like FollowSkin. It has its own theme_podcast attributes in every getter except
     * getAvatarConfig and getTitleConfig, where it reads the same theme_level1 attributes as
     * FollowSkin.
     */
    data object Podcast : SkinType()

    /**
     * @property isTransparentHeader If the header mask is drawn transparent
     */
    data class Clips(
        val isTransparentHeader: Boolean
    ) : SkinType()

    /**
     * Icon tint for the header at rest and once scrolled. Each variant has its own pair of
     * attributes, e.g. Podcast reads theme_podcast_header_icon and
     * theme_podcast_header_icon_scrolled.
     */
    fun getHeaderIconConfig(context: Context): SkinConfig.HeaderIconConfig {
        /**
         * Fetched on each call rather than kept in a field, so the lookup goes to whatever manager
         * the app object holds at call time.
         */
        val skinManager = CommonModule.app.skinManager
        /**
         * Read once into a local and passed to every lookup below, so all colors in one returned
         * config are resolved against the same skin id even if the manager reports another id
         * later.
         */
        val skinId = skinManager.currentSkinResId

        /**
         * Clips needs an `is` test because it is a class with per-instance state. The two objects
         * are matched by equality, and the three cases are disjoint, so branch order has no
         * effect.
         */
        return when (this) {
            is Clips -> SkinConfig.HeaderIconConfig(
                defaultColor = SkinConfig.HeaderIconConfig.HeaderIconColor(
                    headerIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_header_icon)
                ),
                scrolledColor = SkinConfig.HeaderIconConfig.HeaderIconColor(
                    headerIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_header_icon_scrolled)
                )
            )

            // FollowSkin takes the theme_level1 header icon pair. Those attribute names recur in
            // the avatar, tab, title, mbox and mask getters for this variant.
            FollowSkin -> SkinConfig.HeaderIconConfig(
                defaultColor = SkinConfig.HeaderIconConfig.HeaderIconColor(
                    headerIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_header_icon)
                ),
                scrolledColor = SkinConfig.HeaderIconConfig.HeaderIconColor(
                    headerIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_header_icon_scrolled)
                )
            )

            // Podcast reads its own theme_podcast pair, the same shape as the two branches above.
            Podcast -> SkinConfig.HeaderIconConfig(
                defaultColor = SkinConfig.HeaderIconConfig.HeaderIconColor(
                    headerIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_header_icon)
                ),
                scrolledColor = SkinConfig.HeaderIconConfig.HeaderIconColor(
                    headerIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_header_icon_scrolled)
                )
            )
        }
    }

    /**
     * Avatar border colors at rest and scrolled. All three variants share one branch, so the
     * result depends only on the current skin, never on which variant is asked.
     */
    fun getAvatarConfig(context: Context): SkinConfig.AvatarConfig {
        // Same per-call lookup as in getHeaderIconConfig, so avatar colors also come from the skin
        // current at the moment of the call.
        val skinManager = CommonModule.app.skinManager
        val skinId = skinManager.currentSkinResId

        // Every case is listed with no else, so a new subtype must be added here explicitly before
        // the code compiles again.
        return when (this) {
            is Clips, Podcast, FollowSkin -> SkinConfig.AvatarConfig(
                defaultColor = SkinConfig.AvatarConfig.AvatarColor(
                    avatarBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_avatar_border)
                ),
                scrolledColor = SkinConfig.AvatarConfig.AvatarColor(
                    avatarBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_avatar_border_scrolled)
                )
            )
        }
    }

    /**
     * Colors for the tab preference entry: background, border and icon for each header state.
     * Background and border read the off-state tab attributes, the same ones getTabConfig reads
     * for unselected FollowSkin or Podcast tabs.
     */
    fun getTabPreferenceEntryConfig(context: Context): SkinConfig.TabPreferenceEntryConfig {
        val skinManager = CommonModule.app.skinManager
        val skinId = skinManager.currentSkinResId

        // Only Podcast is singled out. Clips(isTransparentHeader = false) is not Podcast, so it
        // takes the else branch and reads theme_level1_tab_bg_off_state, exactly as FollowSkin
        // does, not the theme_clips tab attributes.
        return when (this) {
            // Icon color uses theme_podcast_tab_icon, an attribute that getTabConfig never reads,
            // since tabs there carry text colors instead of an icon color.
            Podcast -> SkinConfig.TabPreferenceEntryConfig(
                defaultColor = SkinConfig.TabPreferenceEntryConfig.TabPreferenceEntryColor(
                    tabBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_bg_off_state),
                    tabBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_border_off_state),
                    tabIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_icon)
                ),
                scrolledColor = SkinConfig.TabPreferenceEntryConfig.TabPreferenceEntryColor(
                    tabBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_bg_off_state_scrolled),
                    tabBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_border_off_state_scrolled),
                    tabIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_icon_scrolled)
                )
            )
            else -> SkinConfig.TabPreferenceEntryConfig(
                defaultColor = SkinConfig.TabPreferenceEntryConfig.TabPreferenceEntryColor(
                    tabBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_bg_off_state),
                    tabBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_border_off_state),
                    tabIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_icon)
                ),
                scrolledColor = SkinConfig.TabPreferenceEntryConfig.TabPreferenceEntryColor(
                    tabBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_bg_off_state_scrolled),
                    tabBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_border_off_state_scrolled),
                    tabIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_icon_scrolled)
                )
            )
        }
    }

    /**
     * Six colors per header state: background, border and text, each for the on and off tab state.
     * Each variant has its own attribute family here, so none of them share a lookup.
     */
    fun getTabConfig(context: Context): SkinConfig.TabConfig {
        val skinManager = CommonModule.app.skinManager
        // One skin id feeds all twelve lookups of the chosen branch, keeping on/off and
        // rest/scrolled colors from a single skin.
        val skinId = skinManager.currentSkinResId

        return when (this) {
            // Attribute names follow one pattern: theme_level1_tab_<part>_<on|off>_state, with
            // _scrolled appended for scrolledColor. The Clips and Podcast branches swap only the
            // level1 segment.
            FollowSkin -> SkinConfig.TabConfig(
                defaultColor = SkinConfig.TabConfig.TabColor(
                    tabBgOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_bg_on_state),
                    tabBgOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_bg_off_state),
                    tabBorderOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_border_on_state),
                    tabBorderOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_border_off_state),
                    tabTextOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_text_on_state),
                    tabTextOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_text_off_state)
                ),
                scrolledColor = SkinConfig.TabConfig.TabColor(
                    tabBgOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_bg_on_state_scrolled),
                    tabBgOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_bg_off_state_scrolled),
                    tabBorderOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_border_on_state_scrolled),
                    tabBorderOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_border_off_state_scrolled),
                    tabTextOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_text_on_state_scrolled),
                    tabTextOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_tab_text_off_state_scrolled)
                )
            )
            is Clips -> SkinConfig.TabConfig(
                defaultColor = SkinConfig.TabConfig.TabColor(
                    tabBgOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_bg_on_state),
                    tabBgOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_bg_off_state),
                    tabBorderOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_border_on_state),
                    tabBorderOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_border_off_state),
                    tabTextOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_text_on_state),
                    tabTextOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_text_off_state)
                ),
                scrolledColor = SkinConfig.TabConfig.TabColor(
                    tabBgOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_bg_on_state_scrolled),
                    tabBgOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_bg_off_state_scrolled),
                    tabBorderOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_border_on_state_scrolled),
                    tabBorderOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_border_off_state_scrolled),
                    tabTextOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_text_on_state_scrolled),
                    tabTextOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_tab_text_off_state_scrolled)
                )
            )
            // Each lookup is the theme_podcast form of the matching FollowSkin lookup, e.g.
            // tabTextOnStateColor reads theme_podcast_tab_text_on_state at rest and
            // theme_podcast_tab_text_on_state_scrolled once scrolled.
            Podcast -> SkinConfig.TabConfig(
                defaultColor = SkinConfig.TabConfig.TabColor(
                    tabBgOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_bg_on_state),
                    tabBgOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_bg_off_state),
                    tabBorderOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_border_on_state),
                    tabBorderOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_border_off_state),
                    tabTextOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_text_on_state),
                    tabTextOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_text_off_state)
                ),
                scrolledColor = SkinConfig.TabConfig.TabColor(
                    tabBgOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_bg_on_state_scrolled),
                    tabBgOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_bg_off_state_scrolled),
                    tabBorderOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_border_on_state_scrolled),
                    tabBorderOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_border_off_state_scrolled),
                    tabTextOnStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_text_on_state_scrolled),
                    tabTextOffStateColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_tab_text_off_state_scrolled)
                )
            )
        }
    }

    /**
     * Title text color per header state. Clips reads the theme_clips_land_title pair, while
     * Podcast and FollowSkin both read theme_level1_land_title.
     */
    fun getTitleConfig(context: Context): SkinConfig.TitleConfig {
        val skinManager = CommonModule.app.skinManager
        val skinId = skinManager.currentSkinResId

        // No else branch, so every variant is named explicitly and the compiler flags a new one.
        return when (this) {
            is Clips -> SkinConfig.TitleConfig(
                defaultColor = SkinConfig.TitleConfig.TitleColor(
                    titleColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_land_title)
                ),
                scrolledColor = SkinConfig.TitleConfig.TitleColor(
                    titleColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_land_title_scrolled)
                )
            )

            // Comma-joined cases share this branch, so a Podcast screen and a FollowSkin screen
            // get identical title colors under the same skin.
            Podcast, FollowSkin -> SkinConfig.TitleConfig(
                defaultColor = SkinConfig.TitleConfig.TitleColor(
                    titleColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_land_title)
                ),
                scrolledColor = SkinConfig.TitleConfig.TitleColor(
                    titleColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_land_title_scrolled)
                )
            )
        }
    }

    /**
     * Header mbox entry style. Unlike the other getters it also yields a Lottie file name per
     * state, and it names its halves defaultStyle and scrollStyle instead of defaultColor and
     * scrolledColor. Each variant has its own attribute family.
     */
    fun getMboxEntryConfig(context: Context): SkinConfig.HeaderMboxEntryConfig {
        val skinManager = CommonModule.app.skinManager
        val skinId = skinManager.currentSkinResId

        // Each style carries a border color plus icon and text colors for both the normal and
        // notify look, so one config covers both looks in both header states.
        return when (this) {
            // The file name is resolved in two steps: getStyledResourceId turns the theme
            // attribute into a resource id, then context.getString loads the string behind it.
            // getString throws Resources.NotFoundException for an id that names no string
            // resource, so these attributes must point at string resources in every skin.
            FollowSkin -> SkinConfig.HeaderMboxEntryConfig(
                defaultStyle = SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle(
                    lottieFileName = context.getString(skinManager.getStyledResourceId(context, skinId, R.attr.theme_level1_mbox_lottie_file_name)),
                    borderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_border),
                    iconNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_normal_icon),
                    textNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_normal_text),
                    iconNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_notify_icon),
                    textNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_notify_text)
                ),
                scrollStyle = SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle(
                    lottieFileName = context.getString(skinManager.getStyledResourceId(context, skinId, R.attr.theme_level1_mbox_lottie_file_name_scrolled)),
                    borderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_border_scrolled),
                    iconNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_normal_icon_scrolled),
                    textNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_normal_text_scrolled),
                    iconNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_notify_icon_scrolled),
                    textNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_mbox_notify_text_scrolled)
                )
            )
            // Mirrors the FollowSkin branch with theme_podcast attributes, including a separate
            // Lottie name attribute for the scrolled style.
            Podcast -> SkinConfig.HeaderMboxEntryConfig(
                defaultStyle = SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle(
                    lottieFileName = context.getString(skinManager.getStyledResourceId(context, skinId, R.attr.theme_podcast_mbox_lottie_file_name)),
                    borderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_border),
                    iconNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_normal_icon),
                    textNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_normal_text),
                    iconNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_notify_icon),
                    textNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_notify_text)
                ),
                scrollStyle = SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle(
                    lottieFileName = context.getString(skinManager.getStyledResourceId(context, skinId, R.attr.theme_podcast_mbox_lottie_file_name_scrolled)),
                    borderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_border_scrolled),
                    iconNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_normal_icon_scrolled),
                    textNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_normal_text_scrolled),
                    iconNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_notify_icon_scrolled),
                    textNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_mbox_notify_text_scrolled)
                )
            )
            is Clips -> SkinConfig.HeaderMboxEntryConfig(
                defaultStyle = SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle(
                    lottieFileName = context.getString(skinManager.getStyledResourceId(context, skinId, R.attr.theme_clips_mbox_lottie_file_name)),
                    borderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_border),
                    iconNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_normal_icon),
                    textNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_normal_text),
                    iconNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_notify_icon),
                    textNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_notify_text)
                ),
                scrollStyle = SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle(
                    lottieFileName = context.getString(skinManager.getStyledResourceId(context, skinId, R.attr.theme_clips_mbox_lottie_file_name_scrolled)),
                    borderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_border_scrolled),
                    iconNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_normal_icon_scrolled),
                    textNormalColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_normal_text_scrolled),
                    iconNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_notify_icon_scrolled),
                    textNotifyColor = skinManager.getStyledColor(context, skinId, R.attr.theme_clips_mbox_notify_text_scrolled)
                )
            )
        }
    }

    /**
     * Search box colors per header state: icon, text, box border and box background.
     */
    fun getSearchBarConfig(context: Context): SkinConfig.SearchBarConfig {
        val skinManager = CommonModule.app.skinManager
        val skinId = skinManager.currentSkinResId

        // Only Podcast is named. Clips and FollowSkin both fall to else and read the theme_default
        // search attributes, the only place FollowSkin does not read a theme_level1 attribute.
        return when (this) {
            // Podcast reads the theme_podcast_search family, e.g. searchBgColor comes from
            // theme_podcast_search_box_background at rest and from its _scrolled form once
            // scrolled.
            Podcast -> SkinConfig.SearchBarConfig(
                defaultColor = SkinConfig.SearchBarConfig.SearchBarColor(
                    searchIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_search_icon),
                    searchTextColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_search_text),
                    searchBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_search_box_border),
                    searchBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_search_box_background)
                ),
                scrolledColor = SkinConfig.SearchBarConfig.SearchBarColor(
                    searchIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_search_icon_scrolled),
                    searchTextColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_search_text_scrolled),
                    searchBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_search_box_border_scrolled),
                    searchBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_search_box_background_scrolled)
                )
            )
            else -> SkinConfig.SearchBarConfig(
                defaultColor = SkinConfig.SearchBarConfig.SearchBarColor(
                    searchIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_default_search_icon),
                    searchTextColor = skinManager.getStyledColor(context, skinId, R.attr.theme_default_search_text),
                    searchBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_default_search_box_border),
                    searchBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_default_search_box_background)
                ),
                scrolledColor = SkinConfig.SearchBarConfig.SearchBarColor(
                    searchIconColor = skinManager.getStyledColor(context, skinId, R.attr.theme_default_search_icon_scrolled),
                    searchTextColor = skinManager.getStyledColor(context, skinId, R.attr.theme_default_search_text_scrolled),
                    searchBorderColor = skinManager.getStyledColor(context, skinId, R.attr.theme_default_search_box_border_scrolled),
                    searchBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_default_search_box_background_scrolled)
                )
            )
        }
    }

    /**
     * Header mask background color per state. Clips is the only variant whose result depends on
     * its own property rather than on the skin alone.
     */
    fun getMaskConfig(context: Context): SkinConfig.MaskConfig {
        val skinManager = CommonModule.app.skinManager
        val skinId = skinManager.currentSkinResId

        // No else branch, so this `when` is exhaustive over the sealed subtypes like
        // getTabConfig's.
        return when (this) {
            // FollowSkin reads theme_level1_header_background and its _scrolled form.
            FollowSkin -> SkinConfig.MaskConfig(
                defaultColor = SkinConfig.MaskConfig.MaskColor(
                    maskBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_header_background),
                ),
                scrolledColor = SkinConfig.MaskConfig.MaskColor(
                    maskBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_level1_header_background_scrolled)
                )
            )
            is Clips -> SkinConfig.MaskConfig(
                defaultColor = SkinConfig.MaskConfig.MaskColor(
                    maskBgColor = if (isTransparentHeader) {
                        // Color.TRANSPARENT has zero alpha, so the mask draws nothing, and no
                        // theme lookup happens for this state.
                        Color.TRANSPARENT
                    } else {
                        // Reached only when isTransparentHeader is false; the color then comes
                        // from the skin like the other variants' mask colors.
                        skinManager.getStyledColor(context, skinId, R.attr.theme_clips_header_background)
                    }
                ),
                scrolledColor = SkinConfig.MaskConfig.MaskColor(
                    maskBgColor = if (isTransparentHeader) {
                        // The flag governs both states, so a transparent Clips header stays
                        // transparent after scrolling. Clips(true) yields Color.TRANSPARENT for
                        // defaultColor and scrolledColor alike, while Clips(false) reads
                        // theme_clips_header_background and
                        // theme_clips_header_background_scrolled.
                        Color.TRANSPARENT
                    } else {
                        // Scrolled counterpart of the resting lookup above, used under the same
                        // false flag.
                        skinManager.getStyledColor(context, skinId, R.attr.theme_clips_header_background_scrolled)
                    }
                )
            )
            // Podcast reads the theme_podcast_header_background pair and has no transparent
            // option.
            Podcast -> SkinConfig.MaskConfig(
                defaultColor = SkinConfig.MaskConfig.MaskColor(
                    maskBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_header_background),
                ),
                scrolledColor = SkinConfig.MaskConfig.MaskColor(
                    maskBgColor = skinManager.getStyledColor(context, skinId, R.attr.theme_podcast_header_background_scrolled)
                )
            )
        }
    }
}
