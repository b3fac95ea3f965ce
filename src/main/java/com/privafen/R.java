package com.privafen;

/** Automatically generated file. DO NOT MODIFY 
  */
public final class R {
    public static final class anim {
        public static final int loading_animation=0x7f040000;
        public static final int slide_in_bottom=0x7f040001;
        public static final int slide_out_bottom=0x7f040002;
    }
    public static final class attr {
        public static final int borderRadius=0x7f010000;
        public static final int type=0x7f010001;
        /**  progress 
         */
        public static final int progress=0x7f010002;
        /**  max 
         */
        public static final int max=0x7f010003;
        /**  move_outside_circle 
         */
        public static final int move_outside_circle=0x7f010004;
        /**  maintain_equal_circle 
         */
        public static final int maintain_equal_circle=0x7f010005;
        /**  use_custom_radii 
         */
        public static final int use_custom_radii=0x7f010006;
        /**  lock_enabled 
         */
        public static final int lock_enabled=0x7f010007;
        /**  circle_x_radius 
         */
        public static final int circle_x_radius=0x7f010008;
        /**  circle_y_radius 
         */
        public static final int circle_y_radius=0x7f010009;
        /**  circle_stroke_width 
         */
        public static final int circle_stroke_width=0x7f01000a;
        /**  pointer_radius 
         */
        public static final int pointer_radius=0x7f01000b;
        /**  pointer_halo_width 
         */
        public static final int pointer_halo_width=0x7f01000c;
        /**  pointer_halo_border_width 
         */
        public static final int pointer_halo_border_width=0x7f01000d;
        /**  circle_color 
         */
        public static final int circle_color=0x7f01000e;
        /**  circle_progress_color 
         */
        public static final int circle_progress_color=0x7f01000f;
        /**  pointer_color 
         */
        public static final int pointer_color=0x7f010010;
        /**  pointer_halo_color 
         */
        public static final int pointer_halo_color=0x7f010011;
        /**  pointer_halo_color_ontouch 
         */
        public static final int pointer_halo_color_ontouch=0x7f010012;
        /**  pointer_alpha_ontouch 
         */
        public static final int pointer_alpha_ontouch=0x7f010013;
        /**  start_angle 
         */
        public static final int start_angle=0x7f010014;
        /**  end_angle 
         */
        public static final int end_angle=0x7f010015;
        /**  circle_fill 
         */
        public static final int circle_fill=0x7f010016;
        public static final int gravity=0x7f010017;
        /**  设置字体大小 
         */
        public static final int textSize=0x7f010018;
        /**  设置选项文字颜色 
         */
        public static final int textColorOut=0x7f010019;
        /**  设置选中项文字颜色 
         */
        public static final int textColorCenter=0x7f01001a;
        /**  设置分割线颜色 
         */
        public static final int dividerColor=0x7f01001b;
    }
    public static final class bool {
        public static final int pickerview_customTextSize=0x7f080000;
    }
    public static final class color {
        public static final int bgColor_overlay=0x7f090000;
        public static final int line_bg=0x7f090001;
        public static final int pickerview_bg_topbar=0x7f090002;
        public static final int pickerview_timebtn_nor=0x7f090003;
        public static final int pickerview_timebtn_pre=0x7f090004;
        public static final int pickerview_topbar_title=0x7f090005;
        public static final int pickerview_wheelview_textcolor_center=0x7f090006;
        public static final int pickerview_wheelview_textcolor_divider=0x7f090007;
        public static final int pickerview_wheelview_textcolor_out=0x7f090008;
        public static final int popup_bg=0x7f090009;
        public static final int possible_result_points=0x7f09000a;
        public static final int result_view=0x7f09000b;
        public static final int viewfinder_mask=0x7f09000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int pickerview_textsize=0x7f070002;
        public static final int pickerview_topbar_btn_textsize=0x7f070003;
        public static final int pickerview_topbar_height=0x7f070004;
        public static final int pickerview_topbar_paddingleft=0x7f070005;
        public static final int pickerview_topbar_paddingright=0x7f070006;
        public static final int pickerview_topbar_title_textsize=0x7f070007;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int adddevice=0x7f020001;
        public static final int appicon=0x7f020002;
        public static final int back=0x7f020003;
        public static final int bigcircle=0x7f020004;
        public static final int btn=0x7f020005;
        public static final int cancelbtn=0x7f020006;
        public static final int checkbtn=0x7f020007;
        public static final int circle=0x7f020008;
        public static final int clip_point=0x7f020009;
        public static final int close=0x7f02000a;
        public static final int completebtn=0x7f02000b;
        public static final int countdown=0x7f02000c;
        public static final int countryareacode=0x7f02000d;
        public static final int ctrlbtn=0x7f02000e;
        public static final int headback=0x7f02000f;
        public static final int headtip=0x7f020010;
        public static final int ic_action_about=0x7f020011;
        public static final int ic_action_discard=0x7f020012;
        public static final int ic_action_favorite=0x7f020013;
        public static final int ic_action_good=0x7f020014;
        public static final int ic_action_important=0x7f020015;
        public static final int ic_action_share=0x7f020016;
        public static final int ic_delete=0x7f020017;
        public static final int ic_launcher=0x7f020018;
        public static final int inputarea=0x7f020019;
        public static final int inputphonenumber=0x7f02001a;
        public static final int loadingbg=0x7f02001b;
        public static final int loginbtn=0x7f02001c;
        public static final int loginrec=0x7f02001d;
        public static final int logo=0x7f02001e;
        public static final int middlecircle=0x7f02001f;
        public static final int off=0x7f020020;
        public static final int on=0x7f020021;
        public static final int open=0x7f020022;
        public static final int pad=0x7f020023;
        public static final int personalsetting=0x7f020024;
        public static final int plug=0x7f020025;
        public static final int plugback=0x7f020026;
        public static final int plugback_disconnect=0x7f020027;
        public static final int plugback_error=0x7f020028;
        public static final int plughole_2=0x7f020029;
        public static final int plughole_3=0x7f02002a;
        public static final int plughole_none=0x7f02002b;
        public static final int plughole_warnl=0x7f02002c;
        public static final int plughole_warnml=0x7f02002d;
        public static final int plughole_warnmr=0x7f02002e;
        public static final int plughole_warnning=0x7f02002f;
        public static final int plughole_warnr=0x7f020030;
        public static final int plugtitle_2=0x7f020031;
        public static final int plugtitle_3=0x7f020032;
        public static final int plugtitle_none=0x7f020033;
        public static final int save=0x7f020034;
        public static final int save_new=0x7f020035;
        public static final int selector_pickerview_btn=0x7f020036;
        public static final int setting=0x7f020037;
        public static final int smallcircle=0x7f020038;
        public static final int startlogoback=0x7f020039;
        public static final int timer=0x7f02003a;
        public static final int validdev=0x7f02003b;
        public static final int wifi=0x7f02003c;
        public static final int wifi_error=0x7f02003d;
        public static final int wifi_off=0x7f02003e;
        public static final int wifi_on=0x7f02003f;
    }
    public static final class id {
        public static final int ForgetPasswd=0x7f0a003b;
        public static final int Register=0x7f0a003c;
        public static final int about_version_code=0x7f0a0000;
        public static final int acount=0x7f0a0039;
        public static final int action_settings=0x7f0a00d3;
        public static final int auto_focus=0x7f0a0001;
        public static final int avat_img=0x7f0a0038;
        public static final int back_rl_view=0x7f0a0025;
        public static final int btnCancel=0x7f0a002e;
        public static final int btnSubmit=0x7f0a0030;
        public static final int busy_indicator=0x7f0a0015;
        public static final int center=0x7f0a0012;
        public static final int change_password_btn_cancle=0x7f0a001d;
        public static final int change_password_btn_ok=0x7f0a001c;
        public static final int change_password_newpwd=0x7f0a001a;
        public static final int change_password_oldpwd=0x7f0a0019;
        public static final int change_password_renewpwd=0x7f0a001b;
        public static final int change_password_title=0x7f0a0018;
        public static final int change_password_view=0x7f0a0017;
        public static final int checkBox0=0x7f0a009f;
        public static final int checkBox1=0x7f0a00a0;
        public static final int checkBox2=0x7f0a00a1;
        public static final int checkBox3=0x7f0a00a2;
        public static final int checkBox4=0x7f0a00a3;
        public static final int checkBox5=0x7f0a00a4;
        public static final int checkBox6=0x7f0a00a5;
        public static final int checkBox7=0x7f0a00a6;
        public static final int circle=0x7f0a0010;
        public static final int content_container=0x7f0a0032;
        public static final int cropper_avat_CropImageView=0x7f0a001f;
        public static final int cropper_avat_tv_cancle=0x7f0a0020;
        public static final int cropper_avat_tv_ok=0x7f0a0021;
        public static final int custom_title_imgbtnback=0x7f0a0026;
        public static final int custom_title_imgpsetting=0x7f0a0024;
        public static final int custom_title_title=0x7f0a0022;
        public static final int day=0x7f0a006e;
        public static final int decode=0x7f0a0002;
        public static final int decode_failed=0x7f0a0003;
        public static final int decode_succeeded=0x7f0a0004;
        public static final int device_scan_line_dividerbottom=0x7f0a0029;
        public static final int device_scan_lv=0x7f0a0028;
        public static final int device_scan_title=0x7f0a0027;
        public static final int encode_failed=0x7f0a0005;
        public static final int encode_succeeded=0x7f0a0006;
        public static final int gridview=0x7f0a0007;
        public static final int hour=0x7f0a006f;
        public static final int id_qiqiu=0x7f0a001e;
        public static final int image=0x7f0a002a;
        public static final int imageView1=0x7f0a0036;
        public static final int launch_product_query=0x7f0a0008;
        public static final int left=0x7f0a0013;
        public static final int listView=0x7f0a0072;
        public static final int loading_dialog_img=0x7f0a0034;
        public static final int loading_dialog_tipTextView=0x7f0a0035;
        public static final int loading_dialog_view=0x7f0a0033;
        public static final int login_bnt=0x7f0a0040;
        public static final int login_cb_auto=0x7f0a003f;
        public static final int login_cb_remenbers=0x7f0a003e;
        public static final int login_tv_version=0x7f0a003d;
        public static final int main_devicelist_imgadddevice=0x7f0a0047;
        public static final int main_devicelist_imgavat=0x7f0a0043;
        public static final int main_devicelist_line_dividerbottom=0x7f0a004b;
        public static final int main_devicelist_line_dividertop=0x7f0a004a;
        public static final int main_devicelist_listdevice=0x7f0a0048;
        public static final int main_devicelist_lvdevice=0x7f0a0049;
        public static final int main_devicelist_mainavat=0x7f0a0042;
        public static final int main_devicelist_rimgavat=0x7f0a0044;
        public static final int main_devicelist_title=0x7f0a0041;
        public static final int main_devicelist_tvnickname=0x7f0a0045;
        public static final int main_devicelist_tvdevicelistinfo=0x7f0a0046;
        public static final int main_pluglist_lvplug=0x7f0a004d;
        public static final int main_pluglist_title=0x7f0a004c;
        public static final int main_setting_line_dividerbottom=0x7f0a004f;
        public static final int main_setting_lvsetting=0x7f0a004e;
        public static final int maindevicelist_img_contrlbtn=0x7f0a0056;
        public static final int maindevicelist_img_devicehead=0x7f0a0050;
        public static final int maindevicelist_img_devstatus=0x7f0a0053;
        public static final int maindevicelist_relativelayout_view=0x7f0a0055;
        public static final int maindevicelist_rl_info=0x7f0a0051;
        public static final int maindevicelist_tv_devicecnt=0x7f0a0054;
        public static final int maindevicelist_tv_devicetype=0x7f0a0052;
        public static final int min=0x7f0a0070;
        public static final int month=0x7f0a006d;
        public static final int name=0x7f0a002b;
        public static final int options1=0x7f0a0064;
        public static final int options2=0x7f0a0065;
        public static final int options3=0x7f0a0066;
        public static final int optionspicker=0x7f0a0063;
        public static final int outmost_container=0x7f0a0031;
        public static final int password=0x7f0a003a;
        public static final int phone_check_btn_next=0x7f0a005c;
        public static final int phone_check_et_btn=0x7f0a005b;
        public static final int phone_check_et_chkcode=0x7f0a005a;
        public static final int phone_check_et_phone=0x7f0a0059;
        public static final int phone_check_layout_view=0x7f0a0057;
        public static final int phone_check_title_main=0x7f0a0058;
        public static final int phone_check_tv_notify=0x7f0a005d;
        public static final int pickerview_newdev_btn_cancle=0x7f0a0062;
        public static final int pickerview_newdev_btn_ok=0x7f0a0061;
        public static final int pickerview_newdev_et_input=0x7f0a0060;
        public static final int pickerview_newdev_et_title=0x7f0a005f;
        public static final int pickerview_newdev_rlmain=0x7f0a005e;
        public static final int pickerview_setting_btn_cancle=0x7f0a006a;
        public static final int pickerview_setting_btn_ok=0x7f0a0069;
        public static final int pickerview_setting_et_input=0x7f0a0068;
        public static final int pickerview_setting_rlmain=0x7f0a0067;
        public static final int plug_config_btn_next=0x7f0a0078;
        public static final int plug_config_et_wifi_password=0x7f0a0077;
        public static final int plug_config_et_wifi_ssid=0x7f0a0076;
        public static final int plug_config_head=0x7f0a0074;
        public static final int plug_config_notify_title=0x7f0a0075;
        public static final int plug_config_title=0x7f0a0073;
        public static final int plug_control_img_plugbtn=0x7f0a007f;
        public static final int plug_control_img_plugcountdown=0x7f0a0085;
        public static final int plug_control_img_plughead=0x7f0a007a;
        public static final int plug_control_img_plugsetting=0x7f0a0088;
        public static final int plug_control_img_plugtimer=0x7f0a0082;
        public static final int plug_control_img_pulshead1=0x7f0a007b;
        public static final int plug_control_img_pulshead2=0x7f0a007c;
        public static final int plug_control_img_pulshead3=0x7f0a007d;
        public static final int plug_control_rlbnt=0x7f0a007e;
        public static final int plug_control_rlsetting=0x7f0a0087;
        public static final int plug_control_rltcountdown=0x7f0a0084;
        public static final int plug_control_rltimer=0x7f0a0081;
        public static final int plug_control_rltip=0x7f0a0079;
        public static final int plug_control_tv_countdown=0x7f0a0086;
        public static final int plug_control_tv_setting=0x7f0a0089;
        public static final int plug_control_tv_status=0x7f0a0080;
        public static final int plug_control_tv_timer=0x7f0a0083;
        public static final int plug_countdown_btn_cancle=0x7f0a008f;
        public static final int plug_countdown_btn_ok=0x7f0a0090;
        public static final int plug_countdown_csb_bar=0x7f0a008d;
        public static final int plug_countdown_rlcbs=0x7f0a008c;
        public static final int plug_countdown_title=0x7f0a008a;
        public static final int plug_countdown_tv_countdown=0x7f0a008e;
        public static final int plug_countdown_tv_status=0x7f0a008b;
        public static final int plug_setting_line_dividerbottom=0x7f0a0094;
        public static final int plug_setting_lv_setting=0x7f0a0093;
        public static final int plug_setting_title=0x7f0a0092;
        public static final int plug_setting_tv_item=0x7f0a0091;
        public static final int plug_timer_addtimer=0x7f0a009c;
        public static final int plug_timer_item_content=0x7f0a0096;
        public static final int plug_timer_item_img_btn=0x7f0a0098;
        public static final int plug_timer_item_rlbutton=0x7f0a0097;
        public static final int plug_timer_item_title=0x7f0a0095;
        public static final int plug_timer_line_dividerbottom=0x7f0a009b;
        public static final int plug_timer_lv_timerlist=0x7f0a0099;
        public static final int plug_timer_repit_btncancle=0x7f0a00a7;
        public static final int plug_timer_repit_btnok=0x7f0a00a8;
        public static final int plug_timer_repit_rlmain=0x7f0a009e;
        public static final int plug_timer_rladd=0x7f0a009a;
        public static final int plug_timer_settinglists_line_dividerbottom=0x7f0a00ab;
        public static final int plug_timer_settinglists_lvsetting=0x7f0a00aa;
        public static final int plug_timer_settinglists_title=0x7f0a00a9;
        public static final int plug_timer_title=0x7f0a0071;
        public static final int plug_timer_tv_notimer=0x7f0a009d;
        public static final int plug_wificontrol_btn_OK=0x7f0a00b1;
        public static final int plug_wificontrol_csb_bar=0x7f0a00ae;
        public static final int plug_wificontrol_rlcbs=0x7f0a00ad;
        public static final int plug_wificontrol_title=0x7f0a00ac;
        public static final int plug_wificontrol_tv_notify=0x7f0a00b0;
        public static final int plug_wificontrol_tv_percent=0x7f0a00af;
        public static final int pluglist_item_img_busy=0x7f0a00ba;
        public static final int pluglist_item_img_button=0x7f0a00bd;
        public static final int pluglist_item_img_wifistatus=0x7f0a00b8;
        public static final int pluglist_item_imgdevicebg=0x7f0a00b3;
        public static final int pluglist_item_imgdevtype=0x7f0a00b4;
        public static final int pluglist_item_rlbutton=0x7f0a00bb;
        public static final int pluglist_item_rldevicetype=0x7f0a00b2;
        public static final int pluglist_item_rlsninfo=0x7f0a00b5;
        public static final int pluglist_item_tv_plugmask=0x7f0a00b6;
        public static final int pluglist_item_tv_sn=0x7f0a00b7;
        public static final int pluglist_item_tv_updatestatus=0x7f0a00bc;
        public static final int pluglist_item_tv_wifistatus=0x7f0a00b9;
        public static final int preview_view=0x7f0a00bf;
        public static final int progressbar=0x7f0a002d;
        public static final int psetting_rl_view=0x7f0a0023;
        public static final int qcode_capture_title=0x7f0a00be;
        public static final int qrcode_show_qrcode_img=0x7f0a00c2;
        public static final int qrcode_show_title=0x7f0a00c1;
        public static final int qrcode_show_tv_sn=0x7f0a00c3;
        public static final int quit=0x7f0a0009;
        public static final int restart_preview=0x7f0a000a;
        public static final int return_scan_result=0x7f0a000b;
        public static final int right=0x7f0a0014;
        public static final int round=0x7f0a0011;
        public static final int search_book_contents_failed=0x7f0a000c;
        public static final int search_book_contents_succeeded=0x7f0a000d;
        public static final int setting_item_content=0x7f0a00c4;
        public static final int setting_item_imgbutton=0x7f0a00c8;
        public static final int setting_item_rimgavat=0x7f0a00c7;
        public static final int setting_item_tvcontent=0x7f0a00c6;
        public static final int setting_item_tvtitle=0x7f0a00c5;
        public static final int setting_password_btnok=0x7f0a00cd;
        public static final int setting_password_et_password=0x7f0a00cb;
        public static final int setting_password_et_repassword=0x7f0a00cc;
        public static final int setting_password_layout_view=0x7f0a00c9;
        public static final int setting_password_title_main=0x7f0a00ca;
        public static final int split=0x7f0a000e;
        public static final int timepicker=0x7f0a006b;
        public static final int title_main=0x7f0a0037;
        public static final int tvTitle=0x7f0a002f;
        public static final int tv_loading_msg=0x7f0a0016;
        public static final int tv_progress=0x7f0a002c;
        public static final int user_info_btnok=0x7f0a00d2;
        public static final int user_info_evnickname=0x7f0a00cf;
        public static final int user_info_evpasswd=0x7f0a00d0;
        public static final int user_info_evrepasswd=0x7f0a00d1;
        public static final int user_info_layout_view=0x7f0a00ce;
        public static final int viewfinder_view=0x7f0a00c0;
        public static final int webview=0x7f0a000f;
        public static final int year=0x7f0a006c;
    }
    public static final class integer {
        public static final int animation_default_duration=0x7f0b0000;
    }
    public static final class layout {
        public static final int busyindicator_layout=0x7f030000;
        public static final int change_password_layout=0x7f030001;
        public static final int circleimageview=0x7f030002;
        public static final int cropper_avat_layout=0x7f030003;
        public static final int custom_title_layout=0x7f030004;
        public static final int device_scan_layout=0x7f030005;
        public static final int download_notification_layout=0x7f030006;
        public static final int include_pickerview_topbar=0x7f030007;
        public static final int layout_basepickerview=0x7f030008;
        public static final int loading_dialog=0x7f030009;
        public static final int loading_layout=0x7f03000a;
        public static final int login_layout=0x7f03000b;
        public static final int main_devicelist_layout=0x7f03000c;
        public static final int main_pluglist_layout=0x7f03000d;
        public static final int main_setting_layout=0x7f03000e;
        public static final int maindevicelist_layout=0x7f03000f;
        public static final int phone_check_layout=0x7f030010;
        public static final int pickerview_new_device_layout=0x7f030011;
        public static final int pickerview_options=0x7f030012;
        public static final int pickerview_setting_layout=0x7f030013;
        public static final int pickerview_time=0x7f030014;
        public static final int plug_addtimer_layout=0x7f030015;
        public static final int plug_config_layout=0x7f030016;
        public static final int plug_control_layout=0x7f030017;
        public static final int plug_countdown_layout=0x7f030018;
        public static final int plug_setting_item_layout=0x7f030019;
        public static final int plug_setting_layout=0x7f03001a;
        public static final int plug_timer_item_layout=0x7f03001b;
        public static final int plug_timer_layout=0x7f03001c;
        public static final int plug_timer_repetition_period_layout=0x7f03001d;
        public static final int plug_timer_settinglist_layout=0x7f03001e;
        public static final int plug_wificontrol_layout=0x7f03001f;
        public static final int pluglist_item_layout=0x7f030020;
        public static final int qcode_capture_layout=0x7f030021;
        public static final int qrcode_show_layout=0x7f030022;
        public static final int setting_item_layout=0x7f030023;
        public static final int setting_password_layout=0x7f030024;
        public static final int user_info_layout=0x7f030025;
        public static final int wifi_config_progress_dialog=0x7f030026;
    }
    public static final class menu {
        public static final int main=0x7f0d0000;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int realm_properties=0x7f050001;
    }
    public static final class string {
        public static final int action_settings=0x7f0c0000;
        public static final int alias_hint=0x7f0c0001;
        public static final int app_name=0x7f0c0002;
        public static final int error_alias_empty=0x7f0c0003;
        public static final int error_network=0x7f0c0004;
        public static final int error_style_empty=0x7f0c0005;
        public static final int error_tag_empty=0x7f0c0006;
        public static final int error_tag_gs_empty=0x7f0c0007;
        public static final int hello=0x7f0c0008;
        public static final int hello_world=0x7f0c0009;
        public static final int logining=0x7f0c000a;
        public static final int pickerview_cancel=0x7f0c000b;
        public static final int pickerview_day=0x7f0c000c;
        public static final int pickerview_hours=0x7f0c000d;
        public static final int pickerview_minutes=0x7f0c000e;
        public static final int pickerview_month=0x7f0c000f;
        public static final int pickerview_seconds=0x7f0c0010;
        public static final int pickerview_submit=0x7f0c0011;
        public static final int pickerview_year=0x7f0c0012;
        public static final int scan_text=0x7f0c0013;
        public static final int setting_su=0x7f0c0014;
        public static final int style_hint=0x7f0c0015;
        public static final int tag_hint=0x7f0c0016;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        /*  Application theme. 
        <p>All customizations that are NOT specific to a particular API-level can go here.
         */
        public static final int AppTheme=0x7f060001;
        public static final int MyDialogStyle=0x7f060002;
        public static final int line_style=0x7f060003;
        public static final int loading_dialog=0x7f060004;
    }
    public static final class styleable {
        public static final int[] CircularSeekBar={
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
                0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
                0x7f010016
        };
        public static final int CircularSeekBar_circle_progress_color = 13;
        public static final int CircularSeekBar_circle_stroke_width = 8;
        public static final int CircularSeekBar_circle_x_radius = 6;
        public static final int CircularSeekBar_circle_y_radius = 7;
        public static final int CircularSeekBar_end_angle = 19;
        public static final int CircularSeekBar_max = 1;
        public static final int CircularSeekBar_pointer_color = 14;
        public static final int CircularSeekBar_pointer_halo_color_ontouch = 16;
        public static final int CircularSeekBar_pointer_radius = 9;
        public static final int CircularSeekBar_use_custom_radii = 4;
        public static final int RoundImageView_type = 1;
        public static final int[] RoundImageView={
                0x7f010000, 0x7f010001
        };
        public static final int CircularSeekBar_circle_color = 12;
        public static final int CircularSeekBar_move_outside_circle = 2;
        public static final int CircularSeekBar_pointer_halo_border_width = 11;
        public static final int CircularSeekBar_lock_enabled = 5;
        public static final int RoundImageView_borderRadius = 0;
        public static final int CircularSeekBar_circle_fill = 20;
        public static final int CircularSeekBar_pointer_halo_color = 15;
        public static final int CircularSeekBar_maintain_equal_circle = 3;
        public static final int CircularSeekBar_progress = 0;
        public static final int CircularSeekBar_pointer_alpha_ontouch = 17;
        public static final int[] wheelview={
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
                0x7f01001b
        };
        public static final int wheelview_textSize = 1;
        public static final int wheelview_textColorOut = 2;
        public static final int wheelview_textColorCenter = 3;
        public static final int wheelview_dividerColor = 4;
        public static final int CircularSeekBar_start_angle = 18;
        public static final int wheelview_gravity = 0;
        public static final int CircularSeekBar_pointer_halo_width = 10;
    }
}
