/*
 * Plain holder for a user's level, nick, id and outer code, set by the constructor; only level is
 * numeric.
 */
package com.belvara.taofen8.response;

/**
 * Payload of message 701 from UserInfoParser.
 */
public final class UserInfo
{
    public int level;
    public String userNick;
    public String userId;
    public String outerCode;

    public UserInfo(int level, String userNick, String userId, String outerCode)
    {
        this.level = level;
        this.userNick = userNick;
        this.userId = userId;
        this.outerCode = outerCode;
    }
}
