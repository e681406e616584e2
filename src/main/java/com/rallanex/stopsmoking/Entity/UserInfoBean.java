/*
 * Holds one user's profile and purchase details as plain fields, each with a matching getter and
 * setter and no logic or checks. Fields start as null, or 0 for the int fields, until set.
 * ChangePasswordActivity rebuilds an instance from the "userinfo" string in the "info" preferences
 * through StringToObjectUtil. It reads only iduserlist from it, as the user id of the password
 * request.
 */
package com.rallanex.stopsmoking.Entity;

/*
 个人信息
 */
public class UserInfoBean {
    private String icon_path;
    /**
     * A separate field from iduserlist; the password request in ChangePasswordActivity sends
     * iduserlist, not this value.
     */
    private String useridex;//用户ID
    private String username;//昵称
    private String usergender;//显示性别
    private String iss;//用户的Issuer ID
    private String useremail;//显示邮件
    private String useraddress;//显示地址
    private String userphonenum;//显示电话
    /**
     * Stays 0 when never set, so a missing value can't be told apart from a real zero.
     */
    private int userbonus;
    private String userctrl;
    /**
     * Held as text and put into the password request URL as it stands, with no URL encoding.
     */
    private String iduserlist;
    /**
     * The productid and orderid ints also default to 0 when never set.
     */
    private int productid;//产品ID
    private String productname;//购买产品名称
    private int orderid;//订单ID
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String last_login_time;//最近登录日期
    private String productstatus;//分账户状态

    public String getProductstatus() {
        return productstatus;
    }

    public void setProductstatus(String productstatus) {
        this.productstatus = productstatus;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getIduserlist() {
        return iduserlist;
    }

    public void setIduserlist(String iduserlist) {
        this.iduserlist = iduserlist;
    }

    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }

    public String getUserphonenum() {
        return userphonenum;
    }

    public void setUserphonenum(String userphonenum) {
        this.userphonenum = userphonenum;
    }

    public int getUserbonus() {
        return userbonus;
    }

    public void setUserbonus(int userbonus) {
        this.userbonus = userbonus;
    }

    public String getUserctrl() {
        return userctrl;
    }

    public void setUserctrl(String userctrl) {
        this.userctrl = userctrl;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getUsergender() {
        return usergender;
    }

    public void setUsergender(String usergender) {
        this.usergender = usergender;
    }

    public String getUseridex() {
        return useridex;
    }

    public void setUseridex(String useridex) {
        this.useridex = useridex;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }


}
