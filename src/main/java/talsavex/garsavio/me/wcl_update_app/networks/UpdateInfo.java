package talsavex.garsavio.me.wcl_update_app.networks;

/** The update that UpdateAppUtils.UpdateCallback hands on; its callers read no member of it. */
public class UpdateInfo {
}
