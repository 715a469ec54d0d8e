package com.elvovia.homework;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black=0x7f050021;
    public static int purple_200=0x7f0502f9;
    public static int purple_500=0x7f0502fa;
    public static int purple_700=0x7f0502fb;
    public static int teal_200=0x7f05031a;
    public static int teal_700=0x7f05031b;
    public static int white=0x7f050322;
  }

  public static final class drawable {
    private drawable() {}

    public static int arrow_circle_left=0x7f0800f4;
    public static int arrows_minimize=0x7f0800f5;
    public static int book_saved=0x7f080105;
    public static int brand_google_photos=0x7f080106;
    public static int category=0x7f080111;
    public static int category_copy=0x7f080112;
    public static int circle_caret_left=0x7f080113;
    public static int close_circle=0x7f080114;
    public static int exclude=0x7f08012e;
    public static int file_minus=0x7f08012f;
    public static int firstline=0x7f080130;
    public static int flash=0x7f080131;
    public static int flash_slash=0x7f080132;
    public static int flask=0x7f080133;
    public static int folder_check=0x7f080134;
    public static int frame22=0x7f080135;
    public static int frame221=0x7f080136;
    public static int frame222=0x7f080137;
    public static int frame223=0x7f080138;
    public static int frame224=0x7f080139;
    public static int frame225=0x7f08013a;
    public static int frame23=0x7f08013b;
    public static int frame231=0x7f08013c;
    public static int frame232=0x7f08013d;
    public static int frame233=0x7f08013e;
    public static int frame234=0x7f08013f;
    public static int frame235=0x7f080140;
    public static int frame24=0x7f080141;
    public static int frame241=0x7f080142;
    public static int frame242=0x7f080143;
    public static int frame243=0x7f080144;
    public static int frame244=0x7f080145;
    public static int frame25=0x7f080146;
    public static int frame251=0x7f080147;
    public static int frame34=0x7f080148;
    public static int frame851=0x7f080149;
    public static int frame852=0x7f08014a;
    public static int gallery=0x7f08014b;
    public static int group=0x7f08014e;
    public static int group11=0x7f08014f;
    public static int group111=0x7f080150;
    public static int group8=0x7f080151;
    public static int group_1=0x7f080152;
    public static int heart=0x7f080153;
    public static int history=0x7f080154;
    public static int history__1_=0x7f080155;
    public static int ic_launcher_background=0x7f08016d;
    public static int ic_launcher_foreground=0x7f08016e;
    public static int logo=0x7f080196;
    public static int logo2=0x7f080197;
    public static int magic_star=0x7f0801a4;
    public static int mail=0x7f0801a5;
    public static int math=0x7f0801b0;
    public static int message_question=0x7f0801b1;
    public static int messages_2=0x7f0801b2;
    public static int notes=0x7f0801d9;
    public static int premium=0x7f0801e6;
    public static int profilecircle=0x7f0801e7;
    public static int rectangle10=0x7f0801f5;
    public static int rectangle28=0x7f0801f6;
    public static int rectangle8=0x7f0801f7;
    public static int redo=0x7f0801f8;
    public static int rotate_left=0x7f0801f9;
    public static int scan=0x7f0801fa;
    public static int scan__1_=0x7f0801fb;
    public static int settings=0x7f0801fe;
    public static int settings__1_=0x7f0801ff;
    public static int share=0x7f080201;
    public static int shield=0x7f080202;
    public static int shop=0x7f080203;
    public static int status_up=0x7f080204;
    public static int task_square=0x7f080205;
    public static int text_recognition=0x7f080207;
    public static int translate=0x7f08020a;
    public static int trash=0x7f08020b;
    public static int vaccine=0x7f08020c;
    public static int writing=0x7f08020d;
  }

  public static final class font {
    private font() {}

    public static int be_bold=0x7f090000;
    public static int be_light=0x7f090001;
    public static int be_medium=0x7f090002;
    public static int be_regular=0x7f090003;
    public static int be_thin=0x7f090004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0e0000;
    public static int ic_launcher_round=0x7f0e0001;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f11001e;
    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f110039;
    public static int gcm_defaultSenderId=0x7f110082;
    public static int google_api_key=0x7f110084;
    public static int google_app_id=0x7f110085;
    public static int google_crash_reporting_api_key=0x7f110086;
    public static int google_storage_bucket=0x7f110087;
    public static int project_id=0x7f110115;
  }

  public static final class style {
    private style() {}

    public static int Theme_HomeworkAI=0x7f120233;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f140000;
    public static int data_extraction_rules=0x7f140002;
    public static int remote_config_defaults=0x7f140006;
  }
}
