/*
 * Key strings for passing a page URL extra and a page-number argument.
 */
package me.garsavio.Pedometer.consts;

public class ArgConsts {
    public static final String PUSH_AD_PAGE_URL_EXTRA = "me.garsavio.pedometer.push_ad_page_url_extra";
    public static final String PERSON_INFO_PAGE_NUM_ARG = "PersonInfoActivity.person_info_page_num_arg";
}
