/*
 * Describes one battle group: its id and name, leader and assistant profiles, application status
 * and approval message, member count, power totals, creation time, favoured games, a declaration,
 * a call-up picture and an icon. Every field is read and written through a plain getter and
 * setter, with no validation and no derived values. The class is Serializable, and every field is
 * a primitive or a String, so a whole instance can go through Java serialization with nothing else
 * needing to be Serializable.
 */
package com.ralleren.gamebox.revision.bean;

import java.io.Serializable;

public class BattleGroupDetail implements Serializable {

    /**
     * hasGroup : 0             //是否存在该战队0 不存在， 1 存在
     * totalPlayer : 3         //战队人数
     * contributePower : 160      //本战队最高贡献值
     * status : 1           //状态     0 待审批   1 驳回   2  审批通过
     * createTime : 1546415506              //创建战队时间
     * groupGames : 英雄联盟   //擅长游戏
     * totalPower : 406           //总战力
     */

    private int groupId;
    private String groupName;   //战队名
    /**
     * The leader's id is a long while assistantYyuid is a String, so comparing the two needs a
     * conversion first.
     */
    private long anchorYyuid;
    private String anchorNickName;  //队长名称
    private String anchorLogoUrl;
    private String assistantYyuid;
    private String assistantNickName;
    /**
     * Int flag rather than boolean. Values other than the documented 0 and 1 are stored unchanged.
     */
    private int hasGroup;
    private int totalPlayer;
    private String approvalMsg;
    private String assistantLogoUrl;
    private String anchorChannelId;
    private String callUpPic;
    /**
     * Power values are longs while totalPlayer is an int. No relation between contributePower and
     * totalPower is enforced here.
     */
    private long contributePower;
    /**
     * Codes from the sample above are stored unchecked, so code reading status must handle values
     * outside 0 to 2 itself.
     */
    private int status;
    /**
     * Stored as received, with no unit conversion in this class.
     */
    private long createTime;
    private String groupDeclaration;
    private String groupGames;
    private long totalPower;
    /**
     * Set independently of any list order. Nothing in this class computes or updates it.
     */
    private int position;

    /**
     * Image reference kept apart from anchorLogoUrl and assistantLogoUrl. It stays null when never
     * set.
     */
    private String groupIcon;

    //get set

    public String getAnchorChannelId() {
        return anchorChannelId;
    }

    public String getAnchorLogoUrl() {
        return anchorLogoUrl;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public long getAnchorYyuid() {
        return anchorYyuid;
    }

    public String getApprovalMsg() {
        return approvalMsg;
    }

    public String getAssistantLogoUrl() {
        return assistantLogoUrl;
    }

    public String getAssistantNickName() {
        return assistantNickName;
    }

    public String getAssistantYyuid() {
        return assistantYyuid;
    }

    public String getCallUpPic() {
        return callUpPic;
    }

    public long getContributePower() {
        return contributePower;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGroupDeclaration() {
        return groupDeclaration;
    }

    public String getGroupGames() {
        return groupGames;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getHasGroup() {
        return hasGroup;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalPlayer() {
        return totalPlayer;
    }

    public long getTotalPower() {
        return totalPower;
    }

    public void setAnchorChannelId(String anchorChannelId) {
        this.anchorChannelId = anchorChannelId;
    }

    public void setAnchorLogoUrl(String anchorLogoUrl) {
        this.anchorLogoUrl = anchorLogoUrl;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    public void setAnchorYyuid(long anchorYyuid) {
        this.anchorYyuid = anchorYyuid;
    }

    public void setApprovalMsg(String approvalMsg) {
        this.approvalMsg = approvalMsg;
    }

    public void setAssistantLogoUrl(String assistantLogoUrl) {
        this.assistantLogoUrl = assistantLogoUrl;
    }

    public void setAssistantNickName(String assistantNickName) {
        this.assistantNickName = assistantNickName;
    }

    public void setAssistantYyuid(String assistantYyuid) {
        this.assistantYyuid = assistantYyuid;
    }

    public void setCallUpPic(String callUpPic) {
        this.callUpPic = callUpPic;
    }

    public void setContributePower(long contributePower) {
        this.contributePower = contributePower;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGroupDeclaration(String groupDeclaration) {
        this.groupDeclaration = groupDeclaration;
    }

    public void setGroupGames(String groupGames) {
        this.groupGames = groupGames;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHasGroup(int hasGroup) {
        this.hasGroup = hasGroup;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPlayer(int totalPlayer) {
        this.totalPlayer = totalPlayer;
    }

    public void setTotalPower(long totalPower) {
        this.totalPower = totalPower;
    }
}
