/*
 * Gathers the app's resource identifiers as named int constants, one nested class per kind of
 * resource, so other code can write a name such as Layout.battery instead of a raw number. Nothing
 * here runs or changes: there are no methods, and every field is static final. Styleable is the
 * one class that ties others together. It pairs int arrays, whose entries are Attr values, with
 * index constants that give each attribute's position in its array. Java copies the values of the
 * static final int fields into the code that reads them, so a changed value only reaches that code
 * once it is recompiled; the int arrays are read at run time instead.
 */
package com.veltalio.app.res;

/**
 * 获取资源Id
 * 
 */
public final class ResourceIds {
	
	/**
	 * Values run from STROKE at 2131296256 up to delete_removew at 2131296390, and they do not
	 * follow the alphabetical order of the names, so neighbouring fields need not hold
	 * neighbouring numbers. Several names here also appear in Str with different values, among
	 * them action_settings, settings, equipment_name, unpair_text and search_loding, so the class
	 * qualifier decides which one is meant.
	 */
	public final static class Id {

		/**
		 * FILL and STROKE are the only all-capital names in this class, and they hold its two
		 * lowest values, with STROKE one below FILL.
		 */
		public static final int FILL=2131296257;
		public static final int STROKE=2131296256;
		public static final int action_settings=2131296387;
		public static final int alert_layout=2131296285;
		public static final int battert_btn=2131296265;
		public static final int battery_infor=2131296263;
		public static final int bluetooth_icon=2131296289;
		public static final int btn_camera_type=2131296275;
		public static final int btn_flash=2131296274;
		public static final int button_bg=2131296271;
		public static final int camera_preview=2131296269;
		public static final int check_version_update=2131296384;
		public static final int checkbluetoothtop=2131296278;
		public static final int checkbtn=2131296283;
		public static final int connected_call_btn=2131296290;
		public static final int connected_camera_btn=2131296291;
		public static final int connected_cut_bottom=2131296288;
		public static final int connected_image_right=2131296294;
		public static final int connected_list_image=2131296293;
		public static final int connected_listvew_center=2131296295;
		public static final int connected_listview=2131296287;
		public static final int connected_textdown=2131296297;
		public static final int connected_texttop=2131296296;
		public static final int connected_top=2131296284;
		public static final int cut_line=2131296304;
		public static final int cut_line_bottom=2131296264;
		public static final int cut_line_list=2131296311;
		public static final int cut_line_porit=2131296282;
		public static final int cut_line_unpair=2131296372;
		public static final int delete_removew=2131296390;
		public static final int disconncected_list_setting=2131296369;
		public static final int disconnected_alert=2131296286;
		public static final int disconnected_down=2131296298;
		public static final int dummy_button=2131296260;
		public static final int equipment_cancle=2131296360;
		public static final int equipment_cut_line_list=2131296302;
		public static final int equipment_device=2131296303;
		public static final int equipment_image_connected=2131296301;
		public static final int equipment_listview=2131296310;
		public static final int equipment_name=2131296300;
		public static final int focus_rectangle=2131296270;
		public static final int frame=2131296268;
		public static final int frame_layout=2131296267;
		public static final int fullscreen_content=2131296258;
		public static final int fullscreen_content_controls=2131296259;
		public static final int guide_cancle_enter_btn=2131296320;
		public static final int guide_first_enter_btn=2131296318;
		public static final int guide_five_image=2131296321;
		public static final int guide_five_text_blue=2131296322;
		public static final int guide_four_image=2131296323;
		public static final int guide_four_text_blue=2131296324;
		public static final int guide_last_one_six=2131296330;
		public static final int guide_one_image=2131296325;
		/**
		 * The other guide_ entries all fall between 2131296318 and 2131296341, but this one sits
		 * at 2131296389, near the top of the class's range.
		 */
		public static final int guide_one_text_blue=2131296389;
		public static final int guide_one_text_write=2131296326;
		public static final int guide_six_image=2131296327;
		public static final int guide_six_imageview=2131296329;
		public static final int guide_six_text_blue=2131296328;
		public static final int guide_three_image=2131296338;
		public static final int guide_three_text_blue=2131296339;
		public static final int guide_two_enter_btn=2131296319;
		public static final int guide_two_image=2131296340;
		public static final int guide_two_text_blue=2131296341;
		public static final int help_text_title=2131296344;
		public static final int imageView1=2131296370;
		public static final int imageViewPreview=2131296276;
		public static final int instal_update_cancle=2131296382;
		public static final int instal_update_sure=2131296383;
		public static final int last_guide_five=2131296336;
		public static final int last_guide_four=2131296335;
		public static final int last_guide_one=2131296332;
		public static final int last_guide_six=2131296337;
		public static final int last_guide_three=2131296334;
		public static final int last_guide_two=2131296333;
		public static final int layout_guide_last=2131296331;
		public static final int ll=2131296317;
		public static final int lose_stop_btn=2131296358;
		public static final int loss_bottom_enter_left=2131296354;
		public static final int loss_bottom_enter_right=2131296357;
		public static final int loss_multikey_back=2131296351;
		public static final int loss_multikey_blue=2131296353;
		public static final int loss_mutikey_wirte=2131296352;
		public static final int message=2131296364;
		public static final int multikey_back=2131296343;
		public static final int no_equipment_background=2131296261;
		public static final int no_equipment_ok=2131296299;
		public static final int no_search_alert_text=2131296309;
		public static final int no_search_block=2131296308;
		public static final int no_search_cancle=2131296312;
		public static final int no_search_cut_line=2131296313;
		public static final int no_search_retry=2131296314;
		public static final int nosearch_image=2131296306;
		public static final int noti=2131296361;
		public static final int notification_equipment_state=2131296363;
		public static final int notification_image=2131296362;
		public static final int progressBar1=2131296374;
		public static final int relativeLayout1=2131296342;
		public static final int review_thumbnail=2131296273;
		public static final int roundprogress=2131296376;
		public static final int search_loding=2131296307;
		public static final int search_loding_image=2131296305;
		public static final int searci_loding_equipment_cancle=2131296315;
		public static final int setting_app_version=2131296367;
		public static final int setting_icon=2131296292;
		public static final int setting_listview=2131296365;
		public static final int setting_listview_disconnected=2131296368;
		public static final int setting_version=2131296366;
		public static final int settings=2131296388;
		public static final int shutter_button=2131296272;
		public static final int smal_down=2131296280;
		public static final int smal_search=2131296279;
		public static final int stop_bottom_enter=2131296355;
		public static final int stop_bottom_top_enter=2131296356;
		public static final int textView1=2131296345;
		public static final int textView2=2131296346;
		public static final int textView3=2131296347;
		public static final int textView4=2131296348;
		public static final int textView5=2131296349;
		public static final int textView6=2131296350;
		public static final int textdownloding=2131296378;
		public static final int top=2131296266;
		public static final int unpair_background=2131296277;
		public static final int unpair_cancle=2131296281;
		public static final int unpair_text=2131296371;
		public static final int unpair_upair=2131296373;
		public static final int update=2131296262;
		public static final int update_cut_line=2131296380;
		public static final int update_discover_layout=2131296381;
		public static final int update_down_text=2131296379;
		public static final int update_image=2131296375;
		public static final int update_top_text=2131296377;
		public static final int version_confirm=2131296385;
		public static final int version_recover=2131296386;
		public static final int viewpager=2131296316;
		public static final int xx=2131296359;
	}

	/**
	 * Values rise by exactly one on each line, from activity_vtble at 2130903040 to version_update
	 * at 2130903078, so a value minus 2130903040 gives the entry's place in the list. For example,
	 * guide at 2130903049 is the tenth entry. Layout.disconnected and Layout.unpair share names
	 * with Drawable fields but hold different numbers.
	 */
	public final static class Layout {

		public static final int activity_vtble=2130903040;
		public static final int battery=2130903041;
		public static final int camera=2130903042;
		public static final int checkbluetooth=2130903043;
		public static final int connected_equipment=2130903044;
		public static final int connected_list_item=2130903045;
		public static final int disconnected=2130903046;
		public static final int equipment_list_item=2130903047;
		public static final int equipmet=2130903048;
		public static final int guide=2130903049;
		public static final int guide_five=2130903050;
		public static final int guide_five_three=2130903051;
		public static final int guide_five_two=2130903052;
		public static final int guide_four=2130903053;
		public static final int guide_four_three=2130903054;
		public static final int guide_four_two=2130903055;
		public static final int guide_one=2130903056;
		public static final int guide_one_three=2130903057;
		public static final int guide_one_two=2130903058;
		public static final int guide_six=2130903059;
		public static final int guide_six_last=2130903060;
		public static final int guide_six_three=2130903061;
		public static final int guide_six_two=2130903062;
		public static final int guide_three=2130903063;
		public static final int guide_three_three=2130903064;
		public static final int guide_three_two=2130903065;
		public static final int guide_two=2130903066;
		public static final int guide_two_three=2130903067;
		public static final int guide_two_two=2130903068;
		public static final int help_layout=2130903069;
		public static final int loss_multikey=2130903070;
		public static final int no_equipmet=2130903071;
		public static final int notification=2130903072;
		public static final int on_screen_hint=2130903073;
		public static final int setting_layout=2130903074;
		public static final int setting_list_disconnected_item=2130903075;
		public static final int setting_list_item=2130903076;
		public static final int unpair=2130903077;
		public static final int version_update=2130903078;
	}

	/**
	 * Two entries, main at 2131558400 and menu at 2131558401, the highest values in any of the
	 * named classes.
	 */
	public final static class Menu {

		public static final int main=2131558400;
		public static final int menu=2131558401;
	}

	/**
	 * Most values rise with the alphabetical order of the names, from anti_loss at 2130837504 to
	 * zoom_tickmark at 2130837657. delete_notification_image, ic_con_chanage and ic_icon break
	 * that run, so the position of a name in the list does not predict its number. Names such as
	 * pair, skip, title, unpair and disconnected also occur in other classes with unrelated
	 * values.
	 */
	public final static class Drawable {

		public static final int anti_loss=2130837504;
		public static final int available_devices_not_found_popup_3=2130837505;
		public static final int back=2130837506;
		public static final int back_press=2130837507;
		public static final int background_one=2130837508;
		public static final int background_three=2130837509;
		public static final int batteryimage=2130837510;
		public static final int bg=2130837511;
		public static final int bluetooth_le_popup=2130837512;
		public static final int border_last_picture=2130837513;
		public static final int border_last_picture_normal=2130837514;
		public static final int border_last_picture_pressed=2130837515;
		public static final int btn_camera_flashauto=2130837516;
		public static final int btn_camera_flashauto_disabled=2130837517;
		public static final int btn_camera_flashauto_normal=2130837518;
		public static final int btn_camera_flashauto_pressed=2130837519;
		public static final int btn_camera_flashauto_selected=2130837520;
		public static final int btn_camera_flashoff=2130837521;
		public static final int btn_camera_flashoff_disabled=2130837522;
		public static final int btn_camera_flashoff_normal=2130837523;
		public static final int btn_camera_flashoff_pressed=2130837524;
		public static final int btn_camera_flashoff_selected=2130837525;
		public static final int btn_camera_flashon=2130837526;
		public static final int btn_camera_flashon_disabled=2130837527;
		public static final int btn_camera_flashon_normal=2130837528;
		public static final int btn_camera_flashon_pressed=2130837529;
		public static final int btn_camera_flashon_selected=2130837530;
		public static final int btn_camera_front=2130837531;
		public static final int btn_camera_front_disabled=2130837532;
		public static final int btn_camera_front_normal=2130837533;
		public static final int btn_camera_front_pressed=2130837534;
		public static final int btn_camera_rear=2130837535;
		public static final int btn_camera_rear_disabled=2130837536;
		public static final int btn_camera_rear_normal=2130837537;
		public static final int btn_camera_rear_pressed=2130837538;
		public static final int btn_camera_shoot=2130837539;
		public static final int btn_camera_shoot_bg=2130837540;
		public static final int btn_camera_shoot_disabled=2130837541;
		public static final int btn_camera_shoot_normal=2130837542;
		public static final int btn_camera_shoot_pressed=2130837543;
		public static final int btn_camera_shoot_selected=2130837544;
		public static final int call_down=2130837545;
		public static final int call_left=2130837546;
		public static final int call_right=2130837547;
		public static final int call_top=2130837548;
		public static final int calling_chanage=2130837549;
		public static final int camera_chanage=2130837550;
		public static final int camera_functions_bg=2130837551;
		public static final int cancel_chanage=2130837552;
		public static final int cancel_color_chanage=2130837553;
		public static final int close=2130837554;
		/**
		 * Listed between close and disconnected, yet its value 2130837577 falls between ic_con
		 * (2130837576) and ic_launcher (2130837578).
		 */
		public static final int delete_notification_image=2130837577;
		public static final int disconnected=2130837555;
		public static final int disconnected_popup=2130837556;
		public static final int disconnected_pressed=2130837557;
		public static final int dot=2130837558;
		public static final int dot_normal=2130837559;
		public static final int dot_selected=2130837560;
		public static final int find_my_phone_=2130837561;
		public static final int firmware_update=2130837562;
		public static final int firmware_update___checking_popup=2130837563;
		public static final int firmware_update___complete_popup_installed=2130837564;
		public static final int firmware_update___no_connection_popup=2130837565;
		public static final int firmware_update___updating_popup=2130837566;
		public static final int flash_auto_highlight=2130837567;
		public static final int flash_auto_normal=2130837568;
		public static final int flashoff_highlight=2130837569;
		public static final int flashoff_normal=2130837570;
		public static final int focus_focus_failed=2130837571;
		public static final int focus_focused=2130837572;
		public static final int focus_focusing=2130837573;
		public static final int guide_image_one=2130837574;
		public static final int help=2130837575;
		public static final int ic_con=2130837576;
		/**
		 * ic_con_chanage and ic_icon hold 2130837658 and 2130837659, above zoom_tickmark's
		 * 2130837657 at the end of the list, making them the two highest drawable values.
		 */
		public static final int ic_con_chanage=2130837658;
		public static final int ic_icon=2130837659;
		public static final int ic_launcher=2130837578;
		public static final int ic_menuselect_camera_facing_back=2130837579;
		public static final int ic_menuselect_camera_facing_front=2130837580;
		public static final int ic_menuselect_off=2130837581;
		public static final int ic_menuselect_on=2130837582;
		public static final int ic_menuselect_wb_auto=2130837583;
		public static final int ic_menuselect_wb_cloudy=2130837584;
		public static final int ic_menuselect_wb_daylight=2130837585;
		public static final int ic_menuselect_wb_fluorescent=2130837586;
		public static final int ic_menuselect_wb_incandescent=2130837587;
		public static final int ic_viewfinder_camera_facing_back=2130837588;
		public static final int ic_viewfinder_camera_facing_front=2130837589;
		public static final int ic_viewfinder_gps_no_signal=2130837590;
		public static final int ic_viewfinder_iconbar=2130837591;
		public static final int ic_viewfinder_settings=2130837592;
		public static final int ic_viewfinder_wb_auto=2130837593;
		public static final int ic_viewfinder_wb_cloudy=2130837594;
		public static final int ic_viewfinder_wb_daylight=2130837595;
		public static final int ic_viewfinder_wb_fluorescent=2130837596;
		public static final int ic_viewfinder_wb_incandescent=2130837597;
		public static final int icon=2130837598;
		public static final int icon_disconnected=2130837599;
		public static final int icon_settings=2130837600;
		public static final int information=2130837601;
		public static final int line_style=2130837602;
		public static final int list_line=2130837603;
		public static final int listivew_cut=2130837604;
		public static final int listview_select=2130837605;
		public static final int menu_popup=2130837606;
		public static final int menu_popup_triangle=2130837607;
		public static final int mobilelost=2130837608;
		public static final int not_found_equipment=2130837609;
		public static final int notifications=2130837610;
		public static final int on_screen_hint_frame=2130837611;
		public static final int open=2130837612;
		public static final int options_03_01=2130837613;
		public static final int options_03_01_press=2130837614;
		public static final int options_03_02=2130837615;
		public static final int options_03_02_press=2130837616;
		public static final int pair=2130837617;
		public static final int pair_chanage=2130837618;
		public static final int pair_color_chanage=2130837619;
		public static final int pair_pressed=2130837620;
		public static final int pop_background=2130837621;
		public static final int pop_line=2130837622;
		public static final int quick_guide=2130837623;
		public static final int scrollbar_handle_vertical=2130837624;
		public static final int search_mobile=2130837625;
		public static final int search_progress=2130837626;
		public static final int setting=2130837627;
		public static final int setting_chanage=2130837628;
		public static final int setting_setting=2130837629;
		public static final int shutter_highlight=2130837630;
		public static final int shutter_normal=2130837631;
		public static final int skip=2130837632;
		public static final int skip_chanage=2130837633;
		public static final int skip_color_chanage=2130837634;
		public static final int skip_pressed=2130837635;
		public static final int smal_serarch=2130837636;
		public static final int sms=2130837637;
		public static final int stop=2130837638;
		public static final int stop_chanage=2130837639;
		public static final int stop_pressed=2130837640;
		public static final int take_phone=2130837641;
		public static final int takepicture=2130837642;
		public static final int title=2130837643;
		public static final int unpair=2130837644;
		public static final int unpair_popup=2130837645;
		public static final int unpair_pressed=2130837646;
		public static final int upair_chanage=2130837647;
		public static final int wizard___step_2=2130837648;
		public static final int wizard___step_3=2130837649;
		public static final int wizard___step_4=2130837650;
		public static final int wizard___step_5=2130837651;
		public static final int wizard___step_6=2130837652;
		public static final int write_background=2130837653;
		public static final int zoom_background=2130837654;
		public static final int zoom_finetickmark=2130837655;
		public static final int zoom_slider=2130837656;
		public static final int zoom_tickmark=2130837657;
	}

	/**
	 * The single entry holds an identifier, 2131427328, not a measurement. Like every number in
	 * this file, it only names the item it stands for.
	 */
	public final static class Dimen {

		public static final int hint_y_offset=2131427328;
	}

	/**
	 * Styleable's arrays are built from these values, which is how the two classes connect. For
	 * example, RoundProgressBar lists 2130771970 through 2130771977, the values of roundColor
	 * through style. Names and values run in different orders: buttonBarStyle is 2130771968 and
	 * buttonBarButtonStyle is 2130771969, though they are listed the other way round, and entries
	 * is listed before entryValues despite its higher value.
	 */
	public final static class Attr {

		public static final int buttonBarButtonStyle=2130771969;
		public static final int buttonBarStyle=2130771968;
		public static final int defaultValue=2130771980;
		public static final int entries=2130771982;
		public static final int entryValues=2130771981;
		public static final int icons=2130771983;
		public static final int key=2130771979;
		public static final int largeIcons=2130771985;
		public static final int max=2130771975;
		public static final int modes=2130771984;
		public static final int roundColor=2130771970;
		public static final int roundProgressColor=2130771971;
		public static final int roundWidth=2130771972;
		public static final int style=2130771977;
		public static final int textColor=2130771973;
		public static final int textIsDisplayable=2130771976;
		public static final int textSize=2130771974;
		public static final int title=2130771978;
	}

	/**
	 * Values run from 2131361792 to 2131361800 in an order unrelated to the names. The focus-mode
	 * pair comes first, then the flash-mode entry values, the white-balance group, and the
	 * scene-mode pair last. Each entries/entryvalues pair sits on adjacent numbers, for example
	 * pref_camera_whitebalance_entries at 2131361795 and its entryvalues at 2131361796.
	 */
	public final static class Array {

		public static final int pref_camera_flashmode_entryvalues=2131361794;
		public static final int pref_camera_focusmode_entries=2131361792;
		public static final int pref_camera_focusmode_entryvalues=2131361793;
		public static final int pref_camera_scenemode_entries=2131361799;
		public static final int pref_camera_scenemode_entryvalues=2131361800;
		public static final int pref_camera_whitebalance_entries=2131361795;
		public static final int pref_camera_whitebalance_entryvalues=2131361796;
		public static final int pref_camera_whitebalance_icons=2131361797;
		public static final int whitebalance_icons=2131361798;
	}

	/**
	 * Values rise by one per line, from bottom_enter at 2130968576 to scale_out at 2130968583, so
	 * here list order and numeric order agree.
	 */
	public final static class Anim {

		public static final int bottom_enter=2130968576;
		public static final int bottom_out=2130968577;
		public static final int center_right=2130968578;
		public static final int cneter_left=2130968579;
		public static final int on_screen_hint_enter=2130968580;
		public static final int on_screen_hint_exit=2130968581;
		public static final int scale_in=2130968582;
		public static final int scale_out=2130968583;
	}

	/**
	 * Two consecutive entries, alert at 2131099648 and the other entry at 2131099649.
	 */
	public final static class Raw {

		public static final int alert=2131099648;
		public static final int prestigio=2131099649;
	}

	/**
	 * The largest group, spanning app_name at 2131492864 up to help_notification_info at
	 * 2131493009. help_notification and help_notification_info hold the two top values, though
	 * they sort among the other help_ names. Many names repeat ones in Id or Drawable, such as
	 * pair, skip, search_loding, no_search_block and no_search_retry, with unrelated values, so
	 * the class qualifier picks the right one.
	 */
	public final static class Str {

		public static final int access_sd_fail=2131492986;
		public static final int action_settings=2131492869;
		public static final int app_name=2131492864;
		public static final int available_devices=2131492880;
		public static final int battery_down=2131492996;
		public static final int battery_top=2131492995;
		public static final int bluesetting=2131492994;
		public static final int call_string=2131492889;
		public static final int camera_error_title=2131492968;
		public static final int cannot_connect_camera=2131492969;
		public static final int checkbluettop=2131492988;
		public static final int checkblutdown=2131492989;
		public static final int confirm_restore_message=2131492972;
		public static final int confirm_restore_title=2131492971;
		public static final int connected_disconnected=2131492917;
		public static final int details_ok=2131492967;
		public static final int disconnected_block=2131492886;
		public static final int disconnected_connecting=2131492885;
		public static final int disconnected_way=2131492887;
		public static final int discover_newversion=2131492883;
		public static final int equipment_conected_state_connected=2131492942;
		public static final int equipment_connected_state_disconnected=2131492943;
		public static final int equipment_name=2131492941;
		public static final int exit=2131492868;
		public static final int find_blue=2131492906;
		public static final int find_wirte=2131492905;
		public static final int gallery_camera_bucket_name=2131492965;
		public static final int gallery_camera_videos_bucket_name=2131492966;
		public static final int guide_cancel=2131492922;
		public static final int guide_five_text=2131492878;
		public static final int guide_four_text=2131492877;
		public static final int guide_one_blue=2131492870;
		public static final int guide_one_write=2131492874;
		public static final int guide_six_text=2131492879;
		public static final int guide_three_text=2131492876;
		public static final int guide_two_text=2131492875;
		public static final int help_double_click=2131492915;
		public static final int help_double_click_info=2131492916;
		public static final int help_loss=2131492911;
		public static final int help_loss_info=2131492912;
		public static final int help_notification=2131493008;
		public static final int help_notification_info=2131493009;
		public static final int help_sing_click=2131492913;
		public static final int help_sing_click_info=2131492914;
		public static final int image_file_name_format=2131492999;
		public static final int info=2131492888;
		public static final int kong=2131492865;
		public static final int list_item_one_down=2131492891;
		public static final int list_item_one_top=2131492890;
		public static final int list_item_three_down=2131492895;
		public static final int list_item_three_top=2131492894;
		public static final int list_item_two_down=2131492893;
		public static final int list_item_two_top=2131492892;
		public static final int loss_blue=2131492904;
		public static final int loss_wirte=2131492903;
		public static final int no_search_alert=2131492920;
		public static final int no_search_block=2131492919;
		public static final int no_search_equipment_text=2131492884;
		public static final int no_search_retry=2131492921;
		public static final int no_storage=2131492985;
		public static final int not_enough_space=2131492987;
		public static final int pair=2131492867;
		public static final int phone_blue=2131492900;
		public static final int phone_start=2131492902;
		public static final int phone_stop=2131492901;
		public static final int phone_wirte=2131492899;
		public static final int pref_camera_coloreffect_default=2131493002;
		public static final int pref_camera_flashmode_default=2131493004;
		public static final int pref_camera_flashmode_no_flash=2131493005;
		public static final int pref_camera_focusmode_default=2131493007;
		public static final int pref_camera_focusmode_entry_auto=2131492871;
		public static final int pref_camera_focusmode_entry_infinity=2131492872;
		public static final int pref_camera_focusmode_entry_macro=2131492873;
		public static final int pref_camera_focusmode_title=2131492974;
		public static final int pref_camera_id_entry_back=2131492964;
		public static final int pref_camera_id_entry_front=2131492963;
		public static final int pref_camera_jpegquality_default=2131493001;
		public static final int pref_camera_scenemode_default=2131493000;
		public static final int pref_camera_scenemode_entry_action=2131492950;
		public static final int pref_camera_scenemode_entry_auto=2131492949;
		public static final int pref_camera_scenemode_entry_beach=2131492956;
		public static final int pref_camera_scenemode_entry_candlelight=2131492962;
		public static final int pref_camera_scenemode_entry_fireworks=2131492960;
		public static final int pref_camera_scenemode_entry_landscape=2131492952;
		public static final int pref_camera_scenemode_entry_night=2131492953;
		public static final int pref_camera_scenemode_entry_night_portrait=2131492954;
		public static final int pref_camera_scenemode_entry_party=2131492961;
		public static final int pref_camera_scenemode_entry_portrait=2131492951;
		public static final int pref_camera_scenemode_entry_snow=2131492957;
		public static final int pref_camera_scenemode_entry_steadyphoto=2131492959;
		public static final int pref_camera_scenemode_entry_sunset=2131492958;
		public static final int pref_camera_scenemode_entry_theatre=2131492955;
		public static final int pref_camera_scenemode_title=2131492976;
		public static final int pref_camera_settings_category=2131492973;
		public static final int pref_camera_whitebalance_default=2131493006;
		public static final int pref_camera_whitebalance_entry_auto=2131492944;
		public static final int pref_camera_whitebalance_entry_cloudy=2131492948;
		public static final int pref_camera_whitebalance_entry_daylight=2131492946;
		public static final int pref_camera_whitebalance_entry_fluorescent=2131492947;
		public static final int pref_camera_whitebalance_entry_incandescent=2131492945;
		public static final int pref_camera_whitebalance_title=2131492977;
		public static final int pref_exposure_default=2131493003;
		public static final int pref_exposure_title=2131492975;
		public static final int preparing_sd=2131492984;
		public static final int search_loding=2131492918;
		public static final int setting_item_one=2131492908;
		public static final int setting_item_two=2131492910;
		public static final int setting_title_text=2131492907;
		public static final int settings=2131492970;
		public static final int settings_get_lightbox=2131492983;
		public static final int settings_get_lightbox_summary=2131492982;
		public static final int settings_preview_animation=2131492981;
		public static final int settings_preview_animation_summary=2131492980;
		public static final int settings_sound_fx=2131492979;
		public static final int settings_sound_fx_summary=2131492978;
		public static final int skip=2131492866;
		public static final int sms_down=2131492998;
		public static final int sms_top=2131492997;
		public static final int systemturnon=2131492990;
		public static final int text_button_cancel=2131492881;
		public static final int text_button_ok=2131492882;
		public static final int turn_false_down=2131492993;
		public static final int turn_false_top=2131492992;
		public static final int turnloding=2131492991;
		public static final int unpair_cancel=2131492897;
		public static final int unpair_no=2131492898;
		public static final int unpair_text=2131492896;
		public static final int version_app=2131492926;
		public static final int version_check_battery_down_info=2131492938;
		public static final int version_check_battery_phone_down=2131492940;
		public static final int version_check_battery_phone_top=2131492939;
		public static final int version_check_battery_top_equipment=2131492937;
		public static final int version_down_check=2131492927;
		public static final int version_downloding=2131492928;
		public static final int version_downloding_having=2131492932;
		public static final int version_file_recover=2131492909;
		public static final int version_instal=2131492931;
		public static final int version_no_downloading_btn=2131492934;
		public static final int version_no_downloding=2131492929;
		public static final int version_number=2131492925;
		public static final int version_over=2131492930;
		public static final int version_over_confirm=2131492933;
		public static final int version_top=2131492923;
		public static final int version_top_over=2131492924;
		public static final int version_update_file=2131492935;
		public static final int version_update_file_information=2131492936;
	}

	/**
	 * Eleven entries, each using one value from 2131230720 to 2131230730. AppBaseTheme holds the
	 * lowest value and Anim_scale the highest, so value order differs from name order here as
	 * well.
	 */
	public final static class Style {

		public static final int Anim_scale=2131230730;
		public static final int Animation_OnScreenHint=2131230726;
		public static final int AppBaseTheme=2131230720;
		public static final int AppTheme=2131230721;
		public static final int ButtonBar=2131230723;
		public static final int ButtonBarButton=2131230724;
		public static final int FullscreenActionBarStyle=2131230725;
		public static final int FullscreenTheme=2131230722;
		public static final int OnScreenHintTextAppearance=2131230727;
		public static final int OnScreenHintTextAppearance_Small=2131230728;
		public static final int equipment_style=2131230729;
	}

	/**
	 * Two consecutive entries, camera_preferences at 2131034112 and preferences at 2131034113.
	 */
	public final static class Xml {

		public static final int camera_preferences=2131034112;
		public static final int preferences=2131034113;
	}

	/**
	 * Five entries, each using one value from 2131165184 to 2131165188. black_overlay is lowest
	 * and progress_normal is highest, while cut sits at 2131165187 between search_list_selected
	 * and progress_normal.
	 */
	public final static class Color {

		public static final int black_overlay=2131165184;
		public static final int cut=2131165187;
		public static final int progress_normal=2131165188;
		public static final int search_list_normal=2131165185;
		public static final int search_list_selected=2131165186;
	}

	/**
	 * Each int[] lists attribute values, and each int field named after the array and an attribute
	 * gives that attribute's position in the array. Every array with more than one entry is in
	 * ascending numeric order. The index constants follow that numeric order rather than the order
	 * the fields are written in: in RoundProgressBar, max is written first but has index 5.
	 */
	public final static class Styleable {

		/**
		 * Holds Attr.buttonBarStyle (2130771968) and then Attr.buttonBarButtonStyle (2130771969),
		 * so the two index constants below are 0 and 1 in that numeric order.
		 */
		public static final int[] ButtonBarContainerTheme=new int[]{
			2130771968,
			2130771969
		};

		/**
		 * Position 1 of ButtonBarContainerTheme holds 2130771969, the value of
		 * Attr.buttonBarButtonStyle.
		 */
		public static final int ButtonBarContainerTheme_buttonBarButtonStyle=1;

		/**
		 * Position 0 holds 2130771968, Attr.buttonBarStyle, the lower of the two values, even
		 * though its field is written second.
		 */
		public static final int ButtonBarContainerTheme_buttonBarStyle=0;

		/**
		 * One-element array whose only entry equals Attr.title (2130771978).
		 */
		public static final int[] CameraPreference=new int[]{
			2130771978
		};

		/**
		 * Index 0 is the only valid position in CameraPreference.
		 */
		public static final int CameraPreference_title=0;

		/**
		 * Its single entry, 16842828, matches none of the Attr values. The attribute part of the
		 * index name below carries an android_ prefix, which no other index here has.
		 */
		public static final int[] Gallery=new int[]{
			16842828
		};

		/**
		 * Position 0 is the array's only slot.
		 */
		public static final int Gallery_android_galleryItemBackground=0;

		/**
		 * Holds Attr.icons (2130771983) and Attr.modes (2130771984), in that order.
		 */
		public static final int[] IconIndicator=new int[]{
			2130771983,
			2130771984
		};

		/**
		 * icons is at position 0 here because its 2130771983 is the lower of the two entries.
		 */
		public static final int IconIndicator_icons=0;

		/**
		 * modes, 2130771984, is the second and last entry.
		 */
		public static final int IconIndicator_modes=1;

		/**
		 * Shares Attr.icons with IconIndicator but pairs it with Attr.largeIcons (2130771985)
		 * instead of modes. The same attribute value can appear in several arrays, and its index
		 * is given separately for each.
		 */
		public static final int[] IconListPreference=new int[]{
			2130771983,
			2130771985
		};

		/**
		 * Equals IconIndicator_icons only because icons is the lowest value in both arrays; each
		 * index is valid only against its own array.
		 */
		public static final int IconListPreference_icons=0;

		/**
		 * largeIcons, 2130771985, is higher than icons, so it takes position 1.
		 */
		public static final int IconListPreference_largeIcons=1;

		/**
		 * Four Attr values in ascending order: key 2130771979, defaultValue 2130771980,
		 * entryValues 2130771981, entries 2130771982.
		 */
		public static final int[] ListPreference=new int[]{
			2130771979,
			2130771980,
			2130771981,
			2130771982
		};

		/**
		 * defaultValue, 2130771980, is second in the array, so its index is 1.
		 */
		public static final int ListPreference_defaultValue=1;

		/**
		 * entries has the highest value, 2130771982, so it comes last at index 3, although Attr
		 * lists it before entryValues.
		 */
		public static final int ListPreference_entries=3;

		/**
		 * entryValues, 2130771981, is the third entry.
		 */
		public static final int ListPreference_entryValues=2;

		/**
		 * key holds the lowest value, 2130771979, so its index is 0.
		 */
		public static final int ListPreference_key=0;

		/**
		 * Eight consecutive Attr values, 2130771970 to 2130771977, in the order roundColor,
		 * roundProgressColor, roundWidth, textColor, textSize, max, textIsDisplayable, style. The
		 * index constants below are written alphabetically, not in this order.
		 */
		public static final int[] RoundProgressBar=new int[]{
			2130771970,
			2130771971,
			2130771972,
			2130771973,
			2130771974,
			2130771975,
			2130771976,
			2130771977
		};

		/**
		 * max is Attr value 2130771975, the sixth entry, so its index is 5.
		 */
		public static final int RoundProgressBar_max=5;

		/**
		 * roundColor, 2130771970, is the first entry.
		 */
		public static final int RoundProgressBar_roundColor=0;

		/**
		 * roundProgressColor, 2130771971, is second.
		 */
		public static final int RoundProgressBar_roundProgressColor=1;

		/**
		 * roundWidth, 2130771972, is third.
		 */
		public static final int RoundProgressBar_roundWidth=2;

		/**
		 * style, 2130771977, is the last of the eight entries, so 7 is the highest valid index for
		 * this array.
		 */
		public static final int RoundProgressBar_style=7;

		/**
		 * textColor, 2130771973, is fourth.
		 */
		public static final int RoundProgressBar_textColor=3;

		/**
		 * textIsDisplayable, 2130771976, is seventh.
		 */
		public static final int RoundProgressBar_textIsDisplayable=6;

		/**
		 * textSize, 2130771974, is fifth. If an attribute were inserted into the array before it,
		 * this index and every later one would have to move up with it.
		 */
		public static final int RoundProgressBar_textSize=4;
	}
}
