package com.example.simpletv;

public final class R {

    private R() {}

    public static final class anim {
        public static int logo_glow_pulse = 0x7f010021;
        public static int slide_in_left = 0x7f01002d;
        public static int slide_in_right = 0x7f01002e;
        public static int slide_out_left = 0x7f01002f;
        public static int slide_out_right = 0x7f010030;

        private anim() {}
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int epg_catchup_cyan = 0x7f06005a;
        public static int grey_200 = 0x7f060067;
        public static int grey_300 = 0x7f060068;
        public static int grey_400 = 0x7f060069;
        public static int grey_500 = 0x7f06006a;
        public static int ic_launcher_background = 0x7f06006d;
        public static int purple_200 = 0x7f060307;
        public static int purple_500 = 0x7f060308;
        public static int purple_700 = 0x7f060309;
        public static int teal_200 = 0x7f060316;
        public static int teal_700 = 0x7f060317;
        public static int white = 0x7f06031a;

        private color() {}
    }

    public static final class drawable {
        public static int bg_app_gradient = 0x7f080079;
        public static int bg_badge = 0x7f08007a;
        public static int bg_bottom_fade = 0x7f08007b;
        public static int bg_btn_outline = 0x7f08007c;
        public static int bg_button_primary = 0x7f08007d;
        public static int bg_card = 0x7f08007e;
        public static int bg_card_dark = 0x7f08007f;
        public static int bg_card_focus = 0x7f080080;
        public static int bg_card_selected = 0x7f080081;
        public static int bg_catchup_button = 0x7f080082;
        public static int bg_category_item = 0x7f080083;
        public static int bg_category_pill = 0x7f080084;
        public static int bg_ch_button = 0x7f080085;
        public static int bg_channel_favorite = 0x7f080086;
        public static int bg_chip_selected = 0x7f080087;
        public static int bg_chip_unselected = 0x7f080088;
        public static int bg_dialog_categories = 0x7f080089;
        public static int bg_epg_chip_catchup = 0x7f08008a;
        public static int bg_epg_chip_live = 0x7f08008b;
        public static int bg_epg_selected = 0x7f08008c;
        public static int bg_focus_overlay = 0x7f08008d;
        public static int bg_gradient = 0x7f08008e;
        public static int bg_guide_outline = 0x7f08008f;
        public static int bg_hd_badge = 0x7f080090;
        public static int bg_login_cleartech = 0x7f080091;
        public static int bg_login_fade = 0x7f080092;
        public static int bg_login_polished = 0x7f080093;
        public static int bg_logo_circle = 0x7f080094;
        public static int bg_logo_glow = 0x7f080095;
        public static int bg_number_chip = 0x7f080096;
        public static int bg_round_button_dark = 0x7f080097;
        public static int bg_search_pill = 0x7f080098;
        public static int bg_tile_live = 0x7f080099;
        public static int bg_tile_settings = 0x7f08009a;
        public static int bg_tile_vod = 0x7f08009b;
        public static int bg_watch_catchup_cyan = 0x7f08009c;
        public static int bg_watch_outline = 0x7f08009d;
        public static int border_channels = 0x7f08009e;
        public static int border_epg = 0x7f08009f;
        public static int button_bg = 0x7f0800a8;
        public static int catchup = 0x7f0800a9;
        public static int cleartech_bg = 0x7f0800aa;
        public static int cleartech_icon = 0x7f0800ab;
        public static int cleartech_logo = 0x7f0800ac;
        public static int edit_text_bg = 0x7f0800b2;
        public static int home_tile_radio = 0x7f080102;
        public static int home_tile_settings = 0x7f080103;
        public static int home_tile_tv = 0x7f080104;
        public static int home_tile_vod = 0x7f080105;
        public static int ic_arrow_down_white = 0x7f080107;
        public static int ic_arrow_drop_down_white = 0x7f080108;
        public static int ic_arrow_left_white = 0x7f080109;
        public static int ic_arrow_right_white = 0x7f08010a;
        public static int ic_arrow_up_white = 0x7f08010b;
        public static int ic_back_arrow_white = 0x7f08010c;
        public static int ic_channel_placeholder = 0x7f080113;
        public static int ic_chevron_right = 0x7f080114;
        public static int ic_eye_off = 0x7f080117;
        public static int ic_eye_on = 0x7f080118;
        public static int ic_launcher_background = 0x7f08011a;
        public static int ic_launcher_foreground = 0x7f08011b;
        public static int ic_play_circle = 0x7f080123;
        public static int ic_poster_placeholder = 0x7f080124;
        public static int ic_record_circle = 0x7f080125;
        public static int ic_subtitles = 0x7f080127;
        public static int logo_bg = 0x7f080129;
        public static int logo_frame = 0x7f08012a;
        public static int mylogo = 0x7f080165;
        public static int radio_item_selector = 0x7f080174;
        public static int radio_white_selector = 0x7f080175;
        public static int rounded_input = 0x7f080176;
        public static int seek_thumb_big = 0x7f080177;
        public static int splash_icon_transparent = 0x7f080178;
        public static int vod_bg_badge = 0x7f08017c;
        public static int vod_bg_button_outline = 0x7f08017d;
        public static int vod_bg_button_primary = 0x7f08017e;
        public static int vod_bg_card_rounded = 0x7f08017f;
        public static int vod_bg_chip = 0x7f080180;
        public static int vod_bg_chip_selected = 0x7f080181;
        public static int vod_bg_chip_unselected = 0x7f080182;
        public static int vod_bg_circle_dark = 0x7f080183;
        public static int vod_bg_hero_gradient_bottom = 0x7f080184;
        public static int vod_bg_search = 0x7f080185;
        public static int vod_bg_search_banner_glass = 0x7f080186;
        public static int vod_bg_showall_chip = 0x7f080187;
        public static int vod_ic_arrow_down = 0x7f080188;
        public static int vod_ic_avatar_placeholder = 0x7f080189;
        public static int vod_ic_back = 0x7f08018a;
        public static int vod_ic_menu = 0x7f08018b;
        public static int vod_ic_nav_home = 0x7f08018c;
        public static int vod_ic_nav_settings = 0x7f08018d;
        public static int vod_ic_nav_vod = 0x7f08018e;
        public static int vod_ic_play = 0x7f08018f;
        public static int vod_ic_poster_placeholder = 0x7f080190;
        public static int vod_ic_search = 0x7f080191;

        private drawable() {}
    }

    public static final class id {
        public static int blackCover = 0x7f0a0062;
        public static int bottomControls = 0x7f0a0065;
        public static int bottomOverlay = 0x7f0a0066;
        public static int btnBack = 0x7f0a006b;
        public static int btnCatchup = 0x7f0a006c;
        public static int btnDate = 0x7f0a006d;
        public static int btnLogin = 0x7f0a006e;
        public static int btnLogoutHome = 0x7f0a006f;
        public static int btnNextChannel = 0x7f0a0070;
        public static int btnNextWrap = 0x7f0a0071;
        public static int btnPlayCatchup = 0x7f0a0072;
        public static int btnPlayPause = 0x7f0a0073;
        public static int btnPlayWrap = 0x7f0a0074;
        public static int btnPlayerBack = 0x7f0a0075;
        public static int btnPrevChannel = 0x7f0a0076;
        public static int btnPrevWrap = 0x7f0a0077;
        public static int btnRadioNext = 0x7f0a0078;
        public static int btnRadioPlayPause = 0x7f0a0079;
        public static int btnRadioPrev = 0x7f0a007a;
        public static int btnSubs = 0x7f0a007b;
        public static int btnSubsToggle = 0x7f0a007c;
        public static int catAdult = 0x7f0a0083;
        public static int catAll = 0x7f0a0084;
        public static int catEntertainment = 0x7f0a0085;
        public static int catForKids = 0x7f0a0086;
        public static int catMovies = 0x7f0a0087;
        public static int catMusic = 0x7f0a0088;
        public static int catNews = 0x7f0a0089;
        public static int catSports = 0x7f0a008a;
        public static int catUSATV = 0x7f0a008b;
        public static int channelContainer = 0x7f0a0094;
        public static int channelInfoContainer = 0x7f0a0095;
        public static int channelRowRoot = 0x7f0a0096;
        public static int checkRemember = 0x7f0a0097;
        public static int colLeft = 0x7f0a00a1;
        public static int colRight = 0x7f0a00a2;
        public static int editChannelSearch = 0x7f0a00d6;
        public static int editPassword = 0x7f0a00d7;
        public static int editUsername = 0x7f0a00d8;
        public static int epgContainer = 0x7f0a00e2;
        public static int epgRowRoot = 0x7f0a00e3;
        public static int episodeProgress = 0x7f0a00e4;
        public static int exo_back = 0x7f0a00ea;
        public static int homeGrid = 0x7f0a013d;
        public static int imgCatchup = 0x7f0a0147;
        public static int imgDateLeft = 0x7f0a0148;
        public static int imgDateRight = 0x7f0a0149;
        public static int imgHomeLogo = 0x7f0a014a;
        public static int imgLoginLogo = 0x7f0a014b;
        public static int imgLogo = 0x7f0a014c;
        public static int imgPlay = 0x7f0a014d;
        public static int layoutBottomBar = 0x7f0a015b;
        public static int layoutCategoryTop = 0x7f0a015c;
        public static int layoutDateRow = 0x7f0a015d;
        public static int layoutTopBar = 0x7f0a015e;
        public static int liveVideoLayout = 0x7f0a0167;
        public static int live_root = 0x7f0a0168;
        public static int loginBottom = 0x7f0a0169;
        public static int loginPanel = 0x7f0a016a;
        public static int nowProgress = 0x7f0a01bb;
        public static int nowTimeRow = 0x7f0a01bc;
        public static int playerView = 0x7f0a01de;
        public static int player_root = 0x7f0a01df;
        public static int progress = 0x7f0a01e5;
        public static int progressBar = 0x7f0a01e6;
        public static int progressEpg = 0x7f0a01e7;
        public static int radioMiniPlayer = 0x7f0a01eb;
        public static int radio_btnNextWrap = 0x7f0a01ec;
        public static int radio_btnPlayWrap = 0x7f0a01ed;
        public static int radio_btnPrevWrap = 0x7f0a01ee;
        public static int radio_item_number = 0x7f0a01ef;
        public static int radio_item_root = 0x7f0a01f0;
        public static int radio_item_subtitle = 0x7f0a01f1;
        public static int radio_item_title = 0x7f0a01f2;
        public static int radio_progress = 0x7f0a01f3;
        public static int radio_recycler = 0x7f0a01f4;
        public static int radio_root = 0x7f0a01f5;
        public static int radio_title = 0x7f0a01f6;
        public static int recyclerChannels = 0x7f0a01f9;
        public static int recyclerEpg = 0x7f0a01fa;
        public static int recyclerEpgGrid = 0x7f0a01fb;
        public static int root = 0x7f0a0205;
        public static int scrollDates = 0x7f0a020e;
        public static int seekBar = 0x7f0a021d;
        public static int settings_btnBack = 0x7f0a0221;
        public static int settings_btnChangePin = 0x7f0a0222;
        public static int settings_divider = 0x7f0a0223;
        public static int settings_header = 0x7f0a0224;
        public static int settings_switchHideAdult = 0x7f0a0225;
        public static int settings_txtAdultStatus = 0x7f0a0226;
        public static int settings_txtVersion = 0x7f0a0227;
        public static int textCategoryTitle = 0x7f0a0265;
        public static int textChannelName = 0x7f0a0266;
        public static int textChannelTitle = 0x7f0a0267;
        public static int textClockDate = 0x7f0a0268;
        public static int textDateChip = 0x7f0a0269;
        public static int textDescription = 0x7f0a026a;
        public static int textHdBadge = 0x7f0a026c;
        public static int textNowTime = 0x7f0a026d;
        public static int textNowTitle = 0x7f0a026e;
        public static int textProgramGuideTitle = 0x7f0a026f;
        public static int textSeekTime = 0x7f0a0270;
        public static int textTime = 0x7f0a0274;
        public static int textTitle = 0x7f0a0275;
        public static int tileLiveTv = 0x7f0a0283;
        public static int tileRadio = 0x7f0a0284;
        public static int tileSettings = 0x7f0a0285;
        public static int tileVod = 0x7f0a0286;
        public static int timeLive = 0x7f0a0288;
        public static int topOverlay = 0x7f0a028e;
        public static int txtEpisodeStatus = 0x7f0a029c;
        public static int txtEpisodeTitle = 0x7f0a029d;
        public static int txtGuideHeader = 0x7f0a029e;
        public static int txtPlayLabel = 0x7f0a029f;
        public static int txtRadioNowStatus = 0x7f0a02a0;
        public static int txtRadioNowTitle = 0x7f0a02a1;
        public static int vod_bottomNav = 0x7f0a02b2;
        public static int vod_btnPlay = 0x7f0a02b3;
        public static int vod_cat_btnBack = 0x7f0a02b4;
        public static int vod_cat_progress = 0x7f0a02b5;
        public static int vod_cat_recycler = 0x7f0a02b6;
        public static int vod_cat_searchBox = 0x7f0a02b7;
        public static int vod_cat_topBar = 0x7f0a02b8;
        public static int vod_cat_txtTitle = 0x7f0a02b9;
        public static int vod_contentHome = 0x7f0a02ba;
        public static int vod_detail_btnBack = 0x7f0a02bb;
        public static int vod_detail_btnSeason = 0x7f0a02bc;
        public static int vod_detail_episodesContainer = 0x7f0a02bd;
        public static int vod_detail_imdb = 0x7f0a02be;
        public static int vod_detail_imgBackdrop = 0x7f0a02bf;
        public static int vod_detail_scroll = 0x7f0a02c0;
        public static int vod_detail_seasonRow = 0x7f0a02c1;
        public static int vod_detail_topBar = 0x7f0a02c2;
        public static int vod_detail_txtDescription = 0x7f0a02c3;
        public static int vod_detail_txtEpisodesHeader = 0x7f0a02c4;
        public static int vod_detail_txtMeta = 0x7f0a02c5;
        public static int vod_detail_txtTitle = 0x7f0a02c6;
        public static int vod_gridPoster = 0x7f0a02c7;
        public static int vod_gridTitle = 0x7f0a02c8;
        public static int vod_heroContainer = 0x7f0a02c9;
        public static int vod_heroGradient = 0x7f0a02ca;
        public static int vod_heroTextContainer = 0x7f0a02cb;
        public static int vod_home_searchBar = 0x7f0a02cc;
        public static int vod_home_searchHint = 0x7f0a02cd;
        public static int vod_home_searchIcon = 0x7f0a02ce;
        public static int vod_imgHeroPoster = 0x7f0a02cf;
        public static int vod_imgPoster = 0x7f0a02d0;
        public static int vod_progressHome = 0x7f0a02d1;
        public static int vod_rootHome = 0x7f0a02d2;
        public static int vod_rowRecycler = 0x7f0a02d3;
        public static int vod_rowShowAll = 0x7f0a02d4;
        public static int vod_rowTitle = 0x7f0a02d5;
        public static int vod_rowsContainer = 0x7f0a02d6;
        public static int vod_scrollHome = 0x7f0a02d7;
        public static int vod_tabAll = 0x7f0a02d8;
        public static int vod_tabMovies = 0x7f0a02d9;
        public static int vod_tabRow = 0x7f0a02da;
        public static int vod_tabSeries = 0x7f0a02db;
        public static int vod_txtChip = 0x7f0a02dc;
        public static int vod_txtHeroMeta = 0x7f0a02dd;
        public static int vod_txtHeroTitle = 0x7f0a02de;
        public static int vod_txtTitle = 0x7f0a02df;
        public static int vod_txtUserName = 0x7f0a02e0;

        private id() {}
    }

    public static final class layout {
        public static int activity_channel_list = 0x7f0d001c;
        public static int activity_epg = 0x7f0d001d;
        public static int activity_home = 0x7f0d001e;
        public static int activity_live_vlc = 0x7f0d001f;
        public static int activity_main = 0x7f0d0020;
        public static int activity_player = 0x7f0d0021;
        public static int activity_settings = 0x7f0d0022;
        public static int activity_vod_category = 0x7f0d0023;
        public static int activity_vod_detail = 0x7f0d0024;
        public static int activity_vod_home = 0x7f0d0025;
        public static int dialog_category_picker = 0x7f0d0036;
        public static int exo_custom_controls = 0x7f0d0037;
        public static int item_channel = 0x7f0d0045;
        public static int item_date_chip = 0x7f0d0046;
        public static int item_epg = 0x7f0d0047;
        public static int item_epg_row = 0x7f0d0048;
        public static int item_epg_simple = 0x7f0d0049;
        public static int item_vod_category_chip = 0x7f0d004a;
        public static int item_vod_episode = 0x7f0d004b;
        public static int item_vod_grid_poster = 0x7f0d004c;
        public static int item_vod_poster = 0x7f0d004d;
        public static int item_vod_row = 0x7f0d004e;
        public static int radio_activity = 0x7f0d0092;
        public static int radio_item_station = 0x7f0d0093;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f11001c;
        public static int channel_logo = 0x7f11002c;
        public static int epg_back = 0x7f110031;
        public static int epg_channel_name = 0x7f110032;
        public static int epg_today = 0x7f110033;
        public static int play_catchup = 0x7f1100da;
        public static int play_icon_desc = 0x7f1100db;
        public static int record_icon_desc = 0x7f1100dc;
        public static int record_program = 0x7f1100dd;

        private string() {}
    }

    public static final class style {
        public static int SimpleTvAlertDialog = 0x7f1201b3;
        public static int SimpleTvSeasonDialog = 0x7f1201b4;
        public static int SimpleTvSeasonDialog_Button = 0x7f1201b5;
        public static int Theme_SimpleTV = 0x7f12029c;
        public static int Theme_SimpleTV_CategoryDialog = 0x7f12029d;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;
        public static int network_security_config = 0x7f140002;

        private xml() {}
    }
}
