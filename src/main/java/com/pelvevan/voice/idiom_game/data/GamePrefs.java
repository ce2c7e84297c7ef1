/*
 * Stores player progress and settings in one SharedPreferences file named "aola_idiom_game",
 * opened with MODE_APPEND, and derives ranks and coin costs from those values. Progress is kept
 * per tier. The tier codes are 40 to 43, and their level caps are 32, 64, 96 and 128.
 * saveLevelPassed is the main write path: it stores one tier's count, then recomputes the arena
 * rank number and title from the highest tier and stores both. computeExamLevel and getLevelTitle
 * use the same thresholds, and getRankName turns a rank number into those same title strings.
 * Every write uses commit, so the change is written synchronously before the method returns.
 */
package com.pelvevan.voice.idiom_game.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pelvevan.voice.idiom_game.R;

public final class GamePrefs {

    /**
     * Application context kept by saveLevelPassed and used for the rank and title reads and writes
     * that follow the count update.
     */
    private static Context appContext;

    /**
     * 返回某难度题库的关卡总数，未知难度原样返回
     */
    public static int levelCapacity(int numOfSegs)
    {
        // Gives the same caps that saveLevelPassed uses when it stops incrementing. For example,
        // 42 returns 96 and 43 returns 128.
        switch (numOfSegs)
        {
            case 40:
                numOfSegs = 32;
                break;
            case 41:
                numOfSegs = 64;
                break;
            case 42:
                numOfSegs = 96;
                break;
            case 43:
                numOfSegs = 128;
                break;
            default:break;
        }
        return numOfSegs;
    }

    /**
     * 根据用户最高难度和某题库通过的关卡数，返回段位名称
     */
    public static String getLevelTitle(int levelType, Context context) {
        // Stays null when the highest tier is not 40 to 43, because the switch has no default
        // branch.
        String levelTitle = null;

        // The title depends on the highest tier. levelType is handed to getPassedLevel as a tier
        // code, so a value outside 40 to 43 is compared as-is.
        int maxPassed = GamePrefs.getMaxPassedLevel(context);
        switch (maxPassed){
            case 40:
                if(GamePrefs.getPassedLevel(context, levelType) < 32){
                    levelTitle = context.getResources().getString(R.string.status_junior);
                }else{
                    levelTitle = context.getResources().getString(R.string.status_middle);
                }
                break;
            case 41:
                if(GamePrefs.getPassedLevel(context, levelType) < 64){
                    levelTitle = context.getResources().getString(R.string.status_middle);
                }else{
                    levelTitle = context.getResources().getString(R.string.status_senior);
                }
                break;
            case 42:
                if(GamePrefs.getPassedLevel(context, levelType) < 96){
                    levelTitle = context.getResources().getString(R.string.status_senior);
                }else{
                    levelTitle = context.getResources().getString(R.string.status_score_prime);
                }
                break;
            case 43:
                // Tier 43 is split into bands of 16 up to 80, then one band from 80 to 127, and
                // 128 or more gives master. For example, 50 passed falls in 48..63 and yields the
                // qualified title. Each test reads the count from preferences again.
                if( GamePrefs.getPassedLevel(context, levelType) < 16){
                    levelTitle = context.getResources().getString(R.string.status_score_prime);
                }else if(16 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 32){
                    levelTitle = context.getResources().getString(R.string.status_score_novice_1);
                }else if(32 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 48){
                    levelTitle = context.getResources().getString(R.string.status_score_novice_2);
                }else if(48 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 64){
                    levelTitle = context.getResources().getString(R.string.status_score_qualified);
                }else if(64 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 80){
                    levelTitle = context.getResources().getString(R.string.status_score_skilled);
                }else if(80 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 128){
                    levelTitle = context.getResources().getString(R.string.status_score_skilled_pro);
                }else{
                    levelTitle = context.getResources().getString(R.string.status_score_master);
                }
                break;
        }
        return levelTitle;
    }
    /**
     * 获取用户昵称
     */
    public static String getNickname(Context context){
        // Returns null until setNickname has stored a value.
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        return sharedPreferences.getString("nickname", null);
    }
    /**
     * 设置用户最大可玩难度
     */
    public static void setMaxPassedLevel(Context context,int levelType){
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stores a tier code from 40 to 43, which getMaxPassedLevel reads back. In this class,
        // saveLevelPassed never raises this value; only this setter changes it.
        edit.putInt("user_passed_level_max", levelType);
        edit.commit();
    }
    /**
     * 保存某题库通过的关卡数，并更新擂台赛等级和段位名称
     */
    public static void saveLevelPassed(Context context, int passedLevel, int levelType)
    {
        // Kept so the rank and title steps below read and write through the application context
        // rather than the caller's context.
        appContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Each known tier stores the count plus one, capped at that tier's size. For example, tier
        // 41 with 63 stores 64, and with 64 it stores 64 again. An unknown tier writes nothing,
        // but the steps below still run.
        switch (levelType){
            case 40:
                edit.putInt("user_passed_level1",
                        passedLevel < 32 ? passedLevel + 1 : passedLevel);
                break;
            case 41:
                edit.putInt("user_passed_level2",
                        passedLevel < 64 ? passedLevel + 1 : passedLevel);
                break;
            case 42:
                edit.putInt("user_passed_level3",
                        passedLevel < 96 ? passedLevel + 1 : passedLevel);
                break;
            case 43:
                edit.putInt("user_passed_level4",
                        passedLevel < 128 ? passedLevel + 1 : passedLevel);
                break;
        }
        // Must be committed before computeExamLevel runs, because that method reads the new count
        // back from preferences.
        edit.commit();

        // Both the rank and the title are computed for the highest tier, not for levelType. Saving
        // progress in a lower tier therefore stores them again from the highest tier's own count.
        int examlevel = GamePrefs.computeExamLevel(GamePrefs.getMaxPassedLevel(appContext), appContext);
        SharedPreferences.Editor examLevelEdit = appContext.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND).edit();
        examLevelEdit.putInt("examserverlevel", examlevel);
        examLevelEdit.commit();
        // The title is null when the highest tier is outside 40 to 43. Passing null to putString
        // removes the key.
        String examlevelname = GamePrefs.getLevelTitle(GamePrefs.getMaxPassedLevel(appContext), appContext);
        SharedPreferences.Editor examNameEdit = appContext.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND).edit();
        examNameEdit.putString("examlevelname", examlevelname);
        examNameEdit.commit();
    }
    /**
     * 设置用户昵称
     */
    public static void setNickname(Context context, String nickname)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("nickname", nickname);
        edit.commit();
    }
    /**
     * 获取擂台赛游戏段数
     */
    public static int getExamGameNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        // Returns 0 until setExamGameNum has stored a value.
        return sharedPreferences.getInt("exam_game_num",0);
    }
    /**
     * 获取段位名称(擂台赛)
     * 0是大师，9及其他值是初级
     */
    public static String getRankName(int rank,Context context)
    {
        String levelName = null;
        // Rank numbers run from 0 at the top to 9 at the bottom, the scale that computeExamLevel
        // produces. So getRankName(computeExamLevel(t, c), c) gives the same string as
        // getLevelTitle(t, c) whenever the highest tier is 40 to 43. The -1 that computeExamLevel
        // returns for an unknown tier falls to the default branch here.
        switch (rank){
            case 0:
                levelName = context.getResources().getString(R.string.status_score_master);
                break;
            case 1:
                levelName = context.getResources().getString(R.string.status_score_skilled_pro);
                break;
            case 2:
                levelName = context.getResources().getString(R.string.status_score_skilled);
                break;
            case 3:
                levelName = context.getResources().getString(R.string.status_score_qualified);
                break;
            case 4:
                levelName = context.getResources().getString(R.string.status_score_novice_2);
                break;
            case 5:
                levelName = context.getResources().getString(R.string.status_score_novice_1);
                break;
            case 6:
                levelName = context.getResources().getString(R.string.status_score_prime);
                break;
            case 7:
                levelName = context.getResources().getString(R.string.status_senior);
                break;
            case 8:
                levelName = context.getResources().getString(R.string.status_middle);
                break;
            case 9:
                levelName = context.getResources().getString(R.string.status_junior);
                break;
            default:
                levelName = context.getResources().getString(R.string.status_junior);
                break;
        }
        return levelName;
    }
    /**
     * 保存擂台赛游戏段数
     */
    public static void setExamGameNum(Context context,int level){
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("exam_game_num", level);
        edit.commit();
    }
    /**
     * 获取用户当前各个题库游戏段数切换，返回擂台赛游戏关卡段数
     * 9是初级，0是大师；未知难度返回-1
     */
    public static int computeExamLevel(int levelType, Context context){
        // Stays -1 when the highest tier is outside 40 to 43, and getRankName turns that into the
        // junior title.
        int numExamLevel = -1;
        // levelType is handed to getPassedLevel as a tier code. The highest tier decides which
        // thresholds apply.
        switch (GamePrefs.getMaxPassedLevel(context)){
            case 40:
                // Tiers 40 to 42 each split at their cap into two rank numbers. For example, tier
                // 40 with 31 passed gives 9, and with 32 passed gives 8.
                if(GamePrefs.getPassedLevel(context, levelType) < 32){
                    numExamLevel = 9;
                }else{
                    numExamLevel = 8;
                }
                break;
            case 41:
                if(GamePrefs.getPassedLevel(context, levelType) < 64){
                    numExamLevel = 8;
                }else{
                    numExamLevel = 7;
                }
                break;
            case 42:
                if(GamePrefs.getPassedLevel(context, levelType) < 96){
                    numExamLevel = 7;
                }else{
                    numExamLevel = 6;
                }
                break;
            case 43:
                // Uses the same bands as the tier 43 branch of getLevelTitle, numbered from 6 down
                // to 0. For example, 70 passed lands in 64..79 and returns 2, which getRankName
                // turns into the skilled title.
                if( GamePrefs.getPassedLevel(context, levelType) < 16){
                    numExamLevel = 6;
                }else if(16 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 32){
                    numExamLevel = 5;
                }else if(32 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 48){
                    numExamLevel = 4;
                }else if(48 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 64){
                    numExamLevel = 3;
                }else if(64 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 80){
                    numExamLevel = 2;
                }else if(80 <= GamePrefs.getPassedLevel(context, levelType)
                        && GamePrefs.getPassedLevel(context, levelType) < 128){
                    numExamLevel = 1;
                }else{
                    numExamLevel = 0;
                }
                break;
        }
        return numExamLevel;
    }
    /**
     * 获取用户当前游戏难度
     */
    public static int getPlayingLevel(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        // Defaults to tier 40 until setPlayingLevel has stored a value.
        return sharedPreferences.getInt("user_playing_level", 40);
    }
    /**
     * 设置用户游戏难度
     */
    public static void setPlayingLevel(Context context, int levelType)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("user_playing_level", levelType);
        edit.commit();
    }
    /**
     * 获取用户炸弹道具数
     */
    public static int getBoomNumber(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        // A player starts with 3 bombs until setBoomNumber stores another count.
        return sharedPreferences.getInt("user_boom_number", 3);
    }
    /**
     * 设置用户金币数量
     */
    public static void setScore(Context context, int score)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Overwrites the stored total, so adding coins means reading getScore first and storing
        // the sum.
        edit.putInt("user_score", score);
        edit.commit();
    }
    /**
     * 获取用户当前各个题库关卡通过情况，返回总题库当前所处关卡
     */
    public static int getMaxPassedLevel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        // Defaults to 40, so before any setMaxPassedLevel call the ranks, titles and costs are all
        // computed for the first tier.
        return sharedPreferences.getInt("user_passed_level_max", 40);
    }
    /**
     * 获取某难度题库已通过的关卡数，未知难度原样返回
     */
    public static int getPassedLevel(Context context, int levelType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        int level = levelType;
        // Tiers 40 to 43 map to the keys user_passed_level1 to user_passed_level4, and each count
        // defaults to 0. Any other code skips the switch and comes back unchanged; for example, 7
        // returns 7.
        switch (levelType) {
            case 40:
                level = sharedPreferences.getInt("user_passed_level1", 0);
                break;
            case 41:
                level = sharedPreferences.getInt("user_passed_level2", 0);
                break;
            case 42:
                level = sharedPreferences.getInt("user_passed_level3", 0);
                break;
            case 43:
                level = sharedPreferences.getInt("user_passed_level4", 0);
                break;
        }
        return level;
    }
    /**
     * 设置用户炸弹道具数
     */
    public static void setBoomNumber(Context context, int boomNum)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("user_boom_number", boomNum);
        edit.commit();
    }
    /**
     * 获取用户手机唯一标识
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        // The stored id is checked first, so the telephony service is only asked when nothing has
        // been cached yet.
        String deviceId = sharedPreferences.getString("vcode_mobile", null);
        if (deviceId == null) {
            // 获得手机的IMEI码
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("vcode_mobile", deviceId);
            edit.commit();
        }
        // Reads the value back from preferences, so the caller gets exactly what was stored.
        deviceId = sharedPreferences.getString("vcode_mobile", null);
        return deviceId;
    }
    /**
     * 获取用户金币数量
     */
    public static int getScore(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        return sharedPreferences.getInt("user_score", 0);
    }
    /**
     * 保存用户点击微信分享次数
     */
    public static void setWeixinShareTimes(Context context, int times)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("weixin_share_times", times);
        edit.commit();
    }
    /**
     * 保存用户领取金币
     */
    public static void setGameGetScore(Context context, int score)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("game_get_score", score);
        edit.commit();
    }
    /**
     * 某段通过，需要的金币
     */
    public static int getRequiredScore(Context context)
    {
        // The 50 default applies to tiers 40 and 41 when their count does not exceed the
        // threshold.
        int requiredScore = 50;
        switch (GamePrefs.getMaxPassedLevel(context)){
            // Tier 40 costs 0 only when more than 32 levels are passed. For example, 10 passed
            // costs 50.
            case 40:
                if(GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) > 32){
                    requiredScore = 0;
                }
                break;
            case 41:
                // Tier 41 costs 200 above 64 passed, and 50 otherwise.
                if(GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) > 64){
                    requiredScore = 200;
                }
                break;
            case 42:
                // Tier 42 costs 200 up to and including 96 passed, and 1000 above that.
                if(GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) <= 96){
                    requiredScore = 200;
                }else{
                    requiredScore = 1000;
                }
                break;
            case 43:
                // Because this test uses <=, exactly 16 passed matches here and costs 1000, not
                // 5000. For example, 40 passed costs 8000, and 128 or more costs 30000.
                if(GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) <= 16){
                    requiredScore = 1000;
                }else if(16 <= GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context))
                        && GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) < 32){
                    requiredScore = 5000;
                }else if(32 <= GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context))
                        && GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) < 48){
                    requiredScore = 8000;
                }else if(48 <= GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context))
                        && GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) < 64){
                    requiredScore = 10000;
                }else if(64 <= GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context))
                        && GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) < 80){
                    requiredScore = 15000;
                }else if(80 <= GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context))
                        && GamePrefs.getPassedLevel(context, GamePrefs.getMaxPassedLevel(context)) < 128){
                    requiredScore = 20000;
                }else{
                    requiredScore = 30000;
                }
                break;
            default:
                // An unknown highest tier costs nothing.
                requiredScore = 0;
                break;
        }
        return requiredScore;
    }
    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service or its network list is null.
        if(mConnectivityManager != null){
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    // Returns true at the first network in the CONNECTED state. For example, Wi-Fi
                    // disconnected with mobile data connected still returns true.
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }}}
        return false;
    }
    /**
     * 获取用户点击微信分享次数
     */
    public static int getWeixinShareTimes(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        // Returns 0 until setWeixinShareTimes has stored a value.
        return sharedPreferences.getInt("weixin_share_times", 0);
    }
    /**
     * 获取用户领取金币
     */
    public static int getGameGetScore(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
        // Returns 0 until setGameGetScore has stored a value.
        return sharedPreferences.getInt("game_get_score", 0);
    }
}
