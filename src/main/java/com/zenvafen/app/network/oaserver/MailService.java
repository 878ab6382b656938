/*
 * Declares Retrofit POSTs for mail under mail/services/mail. They manage folders, tags and the
 * blacklist, list and search messages, and read, move, remove, tag, save, mark read and favorite
 * messages. Each call sends one param object as its body. Queries decode into BasicConfigBackData,
 * and five of them carry a List<MailListData>, so search, folder, sorted, tag and favorite
 * listings share one item type. Most changes leave the reply as a raw ResponseBody that the caller
 * must read and close; messageSave alone decodes into its own unwrapped MessageSaveResultData.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.mail.BlackListData;
import com.zenvafen.app.network.oaserver.mail.BlackListParam;
import com.zenvafen.app.network.oaserver.mail.BlackListRemoveOrSaveParam;
import com.zenvafen.app.network.oaserver.mail.EmailboxSortParam;
import com.zenvafen.app.network.oaserver.mail.FavoriteListParam;
import com.zenvafen.app.network.oaserver.mail.FolderAndTagParam;
import com.zenvafen.app.network.oaserver.mail.FolderData;
import com.zenvafen.app.network.oaserver.mail.FolderRemoveParam;
import com.zenvafen.app.network.oaserver.mail.FolderSaveParam;
import com.zenvafen.app.network.oaserver.mail.FolderUpdateParam;
import com.zenvafen.app.network.oaserver.mail.MailListData;
import com.zenvafen.app.network.oaserver.mail.MailMessageData;
import com.zenvafen.app.network.oaserver.mail.MailMessageParam;
import com.zenvafen.app.network.oaserver.mail.MailboxListParam;
import com.zenvafen.app.network.oaserver.mail.MailboxSearchParam;
import com.zenvafen.app.network.oaserver.mail.MessageBackParam;
import com.zenvafen.app.network.oaserver.mail.MessageFavoriteParam;
import com.zenvafen.app.network.oaserver.mail.MessageMoveParam;
import com.zenvafen.app.network.oaserver.mail.MessageReadAllParam;
import com.zenvafen.app.network.oaserver.mail.MessageReadParam;
import com.zenvafen.app.network.oaserver.mail.MessageRecipientParam;
import com.zenvafen.app.network.oaserver.mail.MessageRemoveParam;
import com.zenvafen.app.network.oaserver.mail.MessageSaveParam;
import com.zenvafen.app.network.oaserver.mail.MessageSaveResultData;
import com.zenvafen.app.network.oaserver.mail.MessageTagChangeAndSaveParam;
import com.zenvafen.app.network.oaserver.mail.MessageTagListParam;
import com.zenvafen.app.network.oaserver.mail.PersonalData;
import com.zenvafen.app.network.oaserver.mail.PersonalParam;
import com.zenvafen.app.network.oaserver.mail.RecipientStatusData;
import com.zenvafen.app.network.oaserver.mail.TagData;
import com.zenvafen.app.network.oaserver.mail.TagRemoveParam;
import com.zenvafen.app.network.oaserver.mail.TagSaveParam;
import com.zenvafen.app.network.oaserver.mail.TagUpdateParam;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Several pairs of calls share one param type. folder and tag both take FolderAndTagParam.
 * blackListRemove and blackListSave both take BlackListRemoveOrSaveParam. messageTagSave and
 * messageTagChange both take MessageTagChangeAndSaveParam. A field added for one call of a pair is
 * therefore also sent by the other. folder, tag, blackList and personal read configuration, while
 * mailMessage and messageRecipient each return a single object rather than a list.
 */
public interface MailService {

    /**
     * 文件夹
     */
    @POST("mail/services/mail/folder")
    Call<BasicConfigBackData<List<FolderData>>> folder(
            @Body FolderAndTagParam param
    );

    /**
     * 保存文件夹
     */
    @POST("mail/services/mail/folder/save")
    Call<ResponseBody> folderSave(
            @Body FolderSaveParam param
    );

    /**
     * 更新文件夹
     */
    @POST("mail/services/mail/folder/update")
    Call<ResponseBody> folderUpdate(
            @Body FolderUpdateParam param
    );

    /**
     * 删除文件夹
     */
    @POST("mail/services/mail/folder/remove")
    Call<ResponseBody> folderRemove(
            @Body FolderRemoveParam param
    );

    /**
     * 标签
     */
    @POST("mail/services/mail/tag")
    Call<BasicConfigBackData<List<TagData>>> tag(
            @Body FolderAndTagParam param
    );

    /**
     * 保存标签
     */
    @POST("mail/services/mail/tag/save")
    Call<ResponseBody> tagSave(
            @Body TagSaveParam param
    );

    /**
     * 改变标签
     */
    @POST("mail/services/mail/tag/update")
    Call<ResponseBody> tagUpdate(
            @Body TagUpdateParam param
    );

    /**
     * 删除标签
     */
    @POST("mail/services/mail/tag/remove")
    Call<ResponseBody> tagRemove(
            @Body TagRemoveParam param
    );

    /**
     * 黑名单移除
     */
    @POST("mail/services/mail/blacklist/remove")
    Call<ResponseBody> blackListRemove(
            @Body BlackListRemoveOrSaveParam param
    );

    /**
     * 黑名单保存
     */
    @POST("mail/services/mail/blacklist/save")
    Call<ResponseBody> blackListSave(
            @Body BlackListRemoveOrSaveParam param
    );

    /**
     * 黑名单查询
     */
    @POST("mail/services/mail/blacklist")
    Call<BasicConfigBackData<List<BlackListData>>> blackList(
            @Body BlackListParam param
    );

    /**
     * 个人文件夹配置
     */
    @POST("mail/services/mail/personal")
    Call<BasicConfigBackData<PersonalData>> personal(
            @Body PersonalParam param
    );

    /**
     * 邮箱文件夹邮件列表条件查询
     */
    @POST("mail/services/mail/mailBox/search")
    Call<BasicConfigBackData<List<MailListData>>> mailboxSearch(
            @Body MailboxSearchParam param
    );

    /**
     * 邮箱文件夹邮件列表查询
     */
    @POST("mail/services/mail/mailbox/list")
    Call<BasicConfigBackData<List<MailListData>>> mailboxList(
            @Body MailboxListParam param
    );

    /**
     * 移动邮件
     */
    @POST("mail/services/mail/message/move")
    Call<ResponseBody> messageMove(
            @Body MessageMoveParam param
    );

    /**
     * 移除邮件（放入到废件箱，或彻底删除）
     */
    @POST("mail/services/mail/message/remove")
    Call<ResponseBody> messageRemove(
            @Body MessageRemoveParam param
    );

    /**
     * 邮件排序
     */
    @POST("mail/services/mail/emailbox/sort")
    Call<BasicConfigBackData<List<MailListData>>> emailboxSort(
            @Body EmailboxSortParam param
    );

    /**
     * 获取邮件
     */
    @POST("mail/services/mail/message")
    Call<BasicConfigBackData<MailMessageData>> mailMessage(
            @Body MailMessageParam param
    );

    /**
     * 获取邮件收件人状态
     */
    @POST("mail/services/mail/message/recipient")
    Call<BasicConfigBackData<RecipientStatusData>> messageRecipient(
            @Body MessageRecipientParam param
    );

    /**
     * 保存邮件标签
     */
    @POST("mail/services/mail/message/tag/save")
    Call<ResponseBody> messageTagSave(
            @Body MessageTagChangeAndSaveParam param
    );

    /**
     * 修改邮件标签
     */
    @POST("mail/services/mail/message/tag/change")
    Call<ResponseBody> messageTagChange(
            @Body MessageTagChangeAndSaveParam param
    );

    /**
     * 标签下的邮件列表查询
     */
    @POST("mail/services/mail/message/tag/list")
    Call<BasicConfigBackData<List<MailListData>>> messageTagList(
            @Body MessageTagListParam param
    );

    /**
     * 邮件阅读回执
     */
    @POST("mail/services/mail/message/back")
    Call<ResponseBody> messageBack(
            @Body MessageBackParam param
    );


    /**
     * 邮件阅读
     */
    @POST("mail/services/mail/message/read")
    Call<ResponseBody> messageRead(
            @Body MessageReadParam param
    );

    /**
     * 全部邮件阅读
     */
    @POST("mail/services/mail/message/read/all")
    Call<ResponseBody> messageReadAll(
            @Body MessageReadAllParam param
    );

    /**
     *保存邮件
     */
    @POST("mail/services/mail/message/save")
    Call<MessageSaveResultData> messageSave(
            @Body MessageSaveParam param
    );

    /**
     * 收藏邮件列表查询
     */
    @POST("mail/services/mail/message/favorite/list")
    Call<BasicConfigBackData<List<MailListData>>> favoriteList(
            @Body FavoriteListParam param
    );

    /**
     *邮件收藏
     */
    @POST("mail/services/mail/message/favorite")
    Call<ResponseBody> messageFavorite(
            @Body MessageFavoriteParam param
    );

}
