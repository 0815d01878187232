package com.altarix.pro;

/**
 * Resource identifiers for the app.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int black = 2130837506;
        public static int ic_launcher_background = 2130837509;
        public static int purple_200 = 2130837512;
        public static int purple_500 = 2130837513;
        public static int purple_700 = 2130837514;
        public static int teal_200 = 2130837515;
        public static int teal_700 = 2130837516;
        public static int white = 2130837519;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 2130968583;
        public static int ic_launcher_foreground = 2130968584;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131296268;
        public static int home_tagline = 2131296334;
        public static int saved_resumes = 2131296433;
        public static int saved_detail = 2131296432;
        public static int empty_resumes_title = 2131296299;
        public static int empty_resumes_subtitle = 2131296298;
        public static int create_resume = 2131296286;
        public static int creating_resume = 2131296287;
        public static int loading_resumes = 2131296340;
        public static int loading_resume = 2131296339;
        public static int back = 2131296273;
        public static int save = 2131296429;
        public static int preview = 2131296401;
        public static int share_resume = 2131296435;
        public static int delete_resume = 2131296293;
        public static int editor_title = 2131296296;
        public static int resume_score_headline = 2131296407;
        public static int resume_score_strong = 2131296408;
        public static int resume_score_suggestions_title = 2131296409;
        public static int education_entry = 2131296297;
        public static int experience_entry = 2131296308;
        public static int add_education = 2131296256;
        public static int add_experience = 2131296257;
        public static int add_skill = 2131296258;

        public static int generate = 2131296332;
        public static int cancel = 2131296281;
        public static int pdf_exporting = 2131296400;
        public static int export_pdf = 2131296309;
        public static int cd_resume_score = 2131296283;
        public static int app_version = 2131296269;

        // Error messages shown to the user.
        public static int error_resume_not_found = 2131296305;
        public static int error_create_resume = 2131296301;
        public static int error_save_failed = 2131296306;
        public static int error_ai_action = 2131296300;
        public static int error_load_resumes = 2131296304;
        public static int error_delete_resume = 2131296302;
        public static int error_share_pdf = 2131296307;
        public static int error_export_pdf = 2131296303;
        public static int saved = 2131296431;

        // Editor tabs / form fields.
        public static int tab_personal = 2131296456;
        public static int tab_education = 2131296454;
        public static int tab_experience = 2131296455;
        public static int tab_skills = 2131296457;
        public static int field_full_name = 2131296316;
        public static int field_job_title = 2131296317;
        public static int field_email = 2131296313;
        public static int field_phone = 2131296322;
        public static int field_location = 2131296320;
        public static int field_summary = 2131296329;
        public static int field_linkedin = 2131296319;
        public static int field_portfolio = 2131296323;
        public static int field_degree = 2131296311;
        public static int field_school = 2131296326;
        public static int field_start = 2131296328;
        public static int field_end = 2131296314;
        public static int field_major = 2131296321;
        public static int field_company = 2131296310;
        public static int field_work_location = 2131296331;
        public static int field_end_or_present = 2131296315;
        public static int field_description = 2131296312;
        public static int field_skill = 2131296327;
        public static int field_level = 2131296318;
        public static int field_resume_title = 2131296324;
        public static int remove = 2131296406;
        public static int cd_error = 2131296282;

        // Role-specific fallback resume titles.
        public static int resume_title_my = 2131296410;
        public static int resume_title_role_developer = 2131296413;
        public static int resume_title_role_data = 2131296411;
        public static int resume_title_role_product = 2131296418;
        public static int resume_title_role_marketing = 2131296415;
        public static int resume_title_role_designer = 2131296412;
        public static int resume_title_role_sales = 2131296419;
        public static int resume_title_role_manager = 2131296414;
        public static int resume_title_role_operations = 2131296416;
        public static int resume_title_role_other = 2131296417;

        // Role / target-role choices
        public static int role_developer = 2131296422;
        public static int role_data = 2131296420;
        public static int role_product = 2131296427;
        public static int role_marketing = 2131296424;
        public static int role_designer = 2131296421;
        public static int role_sales = 2131296428;
        public static int role_manager = 2131296423;
        public static int role_operations = 2131296425;
        public static int role_other = 2131296426;
        public static int field_target_role = 2131296330;
        public static int field_role_focus = 2131296325;

        // AI assistance
        public static int ai_experience_body = 2131296259;
        public static int ai_experience_hints = 2131296260;
        public static int ai_experience_title = 2131296261;
        public static int ai_generating = 2131296262;
        public static int ai_improving_exp = 2131296263;
        public static int ai_summary_hint = 2131296264;
        public static int ai_wait_body = 2131296265;
        public static int ai_wait_title = 2131296266;
        public static int auto_summary_ai = 2131296270;
        public static int auto_summary_hint = 2131296271;
        public static int generate_experience_ai = 2131296333;
        public static int improve_experience_ai = 2131296335;
        public static int improve_summary_ai = 2131296336;

        // Deletion dialog
        public static int delete = 2131296290;
        public static int delete_confirm_body = 2131296291;
        public static int delete_confirm_title = 2131296292;
        public static int dismiss = 2131296294;

        // Preview
        public static int preview_error_hint = 2131296402;
        public static int preview_title = 2131296403;
        public static int save_fix_validation = 2131296430;

        // Resume score suggestions
        public static int suggestion_add_education = 2131296441;
        public static int suggestion_add_email = 2131296442;
        public static int suggestion_add_experience = 2131296443;
        public static int suggestion_add_full_name = 2131296444;
        public static int suggestion_add_phone = 2131296445;
        public static int suggestion_add_skills = 2131296446;
        public static int suggestion_add_summary = 2131296447;
        public static int suggestion_expand_experience = 2131296448;
        public static int suggestion_fix_email = 2131296449;
        public static int suggestion_generic = 2131296450;
        public static int suggestion_improve_summary = 2131296451;

        public static int template_label = 2131296458;
        public static int untitled_resume = 2131296462;
        public static int updated_on = 2131296463;

        // Validation messages
        public static int validation_email_invalid = 2131296464;
        public static int validation_email_required = 2131296465;
        public static int validation_name_required = 2131296466;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131230720;
        public static int ic_launcher_foreground = 2131230721;
        public static int ic_launcher_round = 2131230722;
    }

    public static final class xml {
        private xml() {}
        public static int data_extraction_rules = 2131492865;
        public static int backup_rules = 2131492864;
        public static int file_paths = 2131492866;
    }

    public static final class style {
        private style() {}
        public static int Theme_AltaRixAI = 2131361801;
    }
}
