package com.quatador.mobile.privacy.links;

public final class R {

    public static final class color {
        public static final int fuji_batcave                        = 2131100488;
        public static final int fuji_btn_primary                    = 2131100505;
        public static final int fuji_btn_primary_disabled           = 2131100506;
        public static final int fuji_btn_primary_disabled_override  = 2131100507;
        public static final int fuji_btn_primary_disabled_text      = 2131100508;
        public static final int fuji_btn_primary_override           = 2131100519;
        public static final int fuji_btn_primary_pressed            = 2131100520;
        public static final int fuji_btn_primary_pressed_override   = 2131100521;
        public static final int fuji_btn_primary_pressed_text       = 2131100522;
        public static final int fuji_btn_primary_text               = 2131100524;
        public static final int fuji_btn_primary_text_selector      = 2131100526;
        public static final int fuji_dory                           = 2131100559;
        public static final int fuji_sky                            = 2131100627;
        public static final int fuji_white                          = 2131100650;
        public static final int privacy_primary_button_background_default   = 2131101753;
        public static final int privacy_primary_button_background_pressed   = 2131101754;
        public static final int privacy_primary_button_background_selector  = 2131101755;
        public static final int privacy_primary_button_background_selector_dark = 2131101756;
        public static final int privacy_primary_button_dark_background_default  = 2131101757;
        public static final int privacy_primary_button_dark_background_pressed = 2131101758;
        public static final int privacy_primary_button_dark_text    = 2131101759;
        public static final int privacy_primary_button_text         = 2131101760;
        public static final int translucent_background              = 2131101955;
    }

    public static final class dimen {
        public static final int fuji_actionbar_size = 2131165746;
        public static final int fuji_btn_radius = 2131165755;
        public static final int fuji_btn_radius_override = 2131165756;
        public static final int fuji_btn_vertical_padding = 2131165759;
        public static final int fuji_btn_vertical_padding_override = 2131165760;
        public static final int fuji_subheading_font_size = 2131165793;
        public static final int fuji_subheading_font_size_override = 2131165794;
        public static final int privacy_link_horizontal_padding = 2131166883;
        public static final int privacy_link_icon_padding       = 2131166884;
        public static final int privacy_link_vertical_padding   = 2131166885;

    }

    public static final class drawable {
        public static final int fuji_arrow_back                     = 2131231713;
        public static final int fuji_btn_primary_bg                 = 2131231781;
        public static final int fuji_chevron_next                   = 2131231882;
        public static final int privacy_dialog_background           = 2131233208;
        public static final int privacy_dialog_background_dark      = 2131233209;
        public static final int privacy_primary_button              = 2131233210;
        public static final int privacy_primary_button_dark         = 2131233211;
    }

    public static final class font {
        public static final int yahoo_font_family                   = 2131296262;
        public static final int yahoo_sans_medium                   = 2131296270;
        public static final int yahoo_sans_regular                  = 2131296271;
        public static final int yahoo_sans_semi_bold                = 2131296272;
    }

    public static final class id {
        public static final int privacy_custom_dialog_button        = 2131429372;
        public static final int privacy_custom_dialog_message       = 2131429373;
        public static final int privacy_custom_dialog_title         = 2131429374;
        public static final int privacy_link_label                  = 2131429375;
        public static final int privacy_link_next_icon              = 2131429376;
        public static final int privacy_link_sub_label              = 2131429377;
        public static final int privacy_settings_list_view          = 2131429378;
        public static final int privacy_settings_loader             = 2131429379;
        public static final int privacy_settings_toolbar            = 2131429380;
        public static final int progressBar                         = 2131429398;
    }

    public static final class integer {
        public static final int yahoo_font_medium                   = 2131492962;
        public static final int yahoo_font_regular                  = 2131492963;
        public static final int yahoo_font_semi_bold                = 2131492964;
    }

    public static final class layout {
        public static final int privacy_custom_dialog_one_button    = 2131624636;
        public static final int privacy_link_activity               = 2131624637;
        public static final int privacy_link_view                   = 2131624638;
        public static final int privacy_settings_fragment           = 2131624639;
    }

    public static final class string {
        public static final int manage_privacy                      = 2132018069;
        public static final int privacy_plc_try_again_error         = 2132018936;
        public static final int privacy_settings                    = 2132018937;
        public static final int privacy_settings_back               = 2132018938;
        public static final int privacy_settings_close              = 2132018939;
        public static final int privacy_try_again_error             = 2132018940;

    }

    public static final class style {
        public static final int Base_Theme_ErrorDialog              = 2132082784;
        public static final int Base_Theme_ErrorDialog_Button       = 2132082785;
        public static final int Base_Theme_ErrorDialog_Message      = 2132082786;
        public static final int Base_Theme_ErrorDialog_Title        = 2132082787;
        public static final int Base_Theme_Privacy_Settings         = 2132082819;
        public static final int Base_Theme_Privacy_Settings_Dark    = 2132082820;
        public static final int Base_Widget_Privacy_Settings_ListView = 2132082988;
        public static final int Base_Widget_Privacy_Settings_Toolbar = 2132082989;
        public static final int Base_Widget_Privacy_Settings_Toolbar_Dark = 2132082990;
        public static final int FujiFontStyleSubheading             = 2132083202;
        public static final int TextAppearance_Privacy_Settings     = 2132083601;
        public static final int Theme_ErrorDialog                   = 2132083657;
        public static final int Theme_ErrorDialog_Button            = 2132083658;
        public static final int Theme_ErrorDialog_Message           = 2132083659;
        public static final int Theme_ErrorDialog_Title             = 2132083660;
        public static final int Theme_Privacy_Settings              = 2132083761;
        public static final int Theme_Privacy_Transparent           = 2132083762;
        public static final int Widget_Fuji_Button                  = 2132084000;
        public static final int Widget_Privacy_Settings_ListView    = 2132084304;
        public static final int Widget_Privacy_Settings_Toolbar     = 2132084305;
        public static final int privacyDialogButtonStyle            = 2132084349;
    }
}
