/*
 * Declares Retrofit POSTs for contacts: reading departments and contact lists, managing personal
 * contact groups and their members, and looking up users by name or by userId. Every call sends
 * one param object as its body. Replies come in three shapes. BasicConfigBackData covers
 * department, contact and member lookups. BasicConfigBackData2 covers group listing and group
 * edits. A raw ResponseBody, which the caller must close, covers adding or removing group members.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData2;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.contact.ContactParam;
import com.zenvafen.app.network.oaserver.contact.DelAppGroupFriendParam;
import com.zenvafen.app.network.oaserver.contact.DelGroupParam;
import com.zenvafen.app.network.oaserver.contact.DeptData;
import com.zenvafen.app.network.oaserver.contact.DeptsData;
import com.zenvafen.app.network.oaserver.contact.DeptsParam;
import com.zenvafen.app.network.oaserver.contact.EditGroupParam;
import com.zenvafen.app.network.oaserver.contact.GroupData;
import com.zenvafen.app.network.oaserver.contact.GroupFriendData;
import com.zenvafen.app.network.oaserver.contact.MyDeptParam;
import com.zenvafen.app.network.oaserver.contact.QueryAppGroupFriendParam;
import com.zenvafen.app.network.oaserver.contact.QueryAppGroupParam;
import com.zenvafen.app.network.oaserver.contact.QueryBaseUserInfoByNameParam;
import com.zenvafen.app.network.oaserver.contact.QueryBaseUserInfoByUserIdParam;
import com.zenvafen.app.network.oaserver.contact.SaveAppGroupFriendParam;
import com.zenvafen.app.network.oaserver.contact.SaveGroupParam;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * saveGroup, delGroup and editGroup declare the raw BasicConfigBackData2 type, so the compiler
 * gives their callers no typed payload, unlike queryAppGroup. queryBaseUserInfoByName returns a
 * list, while queryBaseUserInfoByUserId returns a single ContactData. getMyDept, depts and
 * getContact sit under contact/appcontact, the group calls under contact/app/contact, and the user
 * lookups under contact/groupFriend.
 */
public interface ContactService {
    /**
     * 获取我的部门列表
     */
    @POST("contact/appcontact/getMyDept")
    Call<BasicConfigBackData<List<DeptData>>> getMyDept(
            @Body MyDeptParam myDeptParam
    );

    /**
     * 获取部门数据
     */
    @POST("contact/appcontact/depts")
    Call<BasicConfigBackData<DeptsData>> depts(
            @Body DeptsParam deptsParam
    );

    /**
     * 获取联系人列表
     */
    @POST("contact/appcontact/contacts")
    Call<BasicConfigBackData<List<ContactData>>> getContact(
            @Body ContactParam param
    );

    /**
     * 查询分组列表
     */
    @POST("contact/app/contact/queryAppGroup")
    Call<BasicConfigBackData2<List<GroupData>>> queryAppGroup(
            @Body QueryAppGroupParam param
    );

    /**
     * 保存分组
     */
    @POST("contact/app/contact/saveGroup")
    Call<BasicConfigBackData2> saveGroup(
            @Body SaveGroupParam param
    );

    /**
     * 删除分组
     */
    @POST("contact/app/contact/delGroup")
    Call<BasicConfigBackData2> delGroup(
            @Body DelGroupParam param
    );

    /**
     * 编辑分组名称
     */
    @POST("contact/app/contact/editGroup")
    Call<BasicConfigBackData2> editGroup(
            @Body EditGroupParam param
    );

    /**
     * 查询分组联系人列表
     */
    @POST("contact/app/contact/queryAppGroupFriend")
    Call<BasicConfigBackData<List<GroupFriendData>>> queryAppGroupFriend(
            @Body QueryAppGroupFriendParam param
    );

    /**
     * 保存分组用户
     */
    @POST("contact/app/contact/saveAppGroupFriend")
    Call<ResponseBody> saveAppGroupFriend(
            @Body SaveAppGroupFriendParam param
    );

    /**
     * 删除分组中用户
     */
    @POST("contact/app/contact/delAppGroupFriend")
    Call<ResponseBody> delAppGroupFriend(
            @Body DelAppGroupFriendParam param
    );

    /**
     * 根据用户姓名查询
     */
    @POST("contact/groupFriend/queryBaseUserInfoByName")
    Call<BasicConfigBackData<List<ContactData>>> queryBaseUserInfoByName(
            @Body QueryBaseUserInfoByNameParam param
    );

    /**
     * 根据用户userId查询
     */
    @POST("contact/groupFriend/queryBaseUserInfoByUserId")
    Call<BasicConfigBackData<ContactData>> queryBaseUserInfoByUserId(
            @Body QueryBaseUserInfoByUserIdParam param
    );

}
