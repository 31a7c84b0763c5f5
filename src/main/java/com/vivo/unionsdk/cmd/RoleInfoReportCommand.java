/*
 * Sends the role id, level and name and the service area id and name; a null info leaves the
 * command with no parameters.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {

    public void setCommandParams(VivoRoleInfo info) {
        if (info == null) {
            return;
        }
        put("roleId", info.getRoleId());
        put("roleLevel", info.getRoleLevel());
        put("roleName", info.getRoleName());
        put("serviceAreaId", info.getServiceAreaId());
        put("serviceAreaName", info.getServiceAreaName());
    }
}
