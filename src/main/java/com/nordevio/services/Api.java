package com.nordevio.services;

public interface Api {

    /**
     * Retrofit requires the base URL to end with "/". The relative paths below have no leading
     * slash, so each is appended after it; for example, LOGIN becomes the base plus "user/login".
     */
    String BASE_URL = "https://service.example/";//正式地址
    /************定义接口***********/
    String BITMAP_CODE = "user/verify";//获取图形验证码
    String LOGIN = "user/login";//请求登录
    String PHONE_CODE = "user/sms";//获取短信验证码
    String REGISTER = "user/regedit";//注册新用户
    String FORGET_PWD="user/forget";//忘记密码
    String OUT_LOGIN = "my/logout";//退出登录
    String UPDATE_PHONE = "my/bindMobile";//修改手机号
    String UPDATE_PWD = "my/modifyPassword";//修改密码

    /*****************首页******************/
    String HOME_LIST = "Index/index";//首页列表
    String JOIN_CHAPTER = "my/join_chapter";//选课

    /************课程********************/
    String COURSE_CATALOG = "course/get_course_chapter";//获取课程目录
    String QUESTION_TEST = "course/exam";//获取答题列表
    String FINISH_ANSWER = "course/post_exam";//测试完成提交

    /**************个人中心*****************/
    String MINE_APPOINT = "my/consultant";//我的预约
    String MINE_TEST_RECORD = "my/test_record";//测试记录
    String MINE_COURSE = "my/course";//我的课程
    String PERSONAL_INFO = "my/info";//个人信息
    String COLLECT_BALLS = "mood/getPoint";//收集小球
    String CHECK_NEW_VERSION = "my/update_android";//检查版本更新
    String UPDATE_INFO = "my/infoEdit";//更新用户信息
    String UPLOAD_FILE = "upload/avatar";//上传用户头像

    /***********上传信息*******************/
    //日记相关接口
    String SECOND_MOOD = "mood/getSecond";//二级心情查询
    String SUBMIT_DIARY = "mood/post";//汇交日记
    String DIARY_MONTHLY = "mood/time_list";//日记月份列表
    String DIARY_MONTHLY_RECORD = "mood/mood_record";//每月日记记录
    String DIARY_RECORD_DETAIL = "mood/mood_details";//日记记录详情


    /*********************咨询************************/
    String SUBSCRIBE_CONSULOR = "consultant/reserve";//预约
    String CONSULTOR_LIST = "consultant/getConList";//咨询老师列表
    String HISTORY_SEARCH = "consultant/getKeywords";//搜索页面数据
    String COURSE_TEACHER = "consultant/getIdConList";//工作室老师

    /*********************微你云币****************************/
    String CONVERT_SCORES = "my/integral_consume";//积分兑换
    String DIARY_INFO = "mood/index";//心情页面数据
    String DIARY_SCORE = "my/integral_list";//获取积分列表

    /**********************支付******************************/
    String ALIPAY = "/pay/pay";//支付宝支付相关接口
    String WXPAY = "/pay/pay";//微信相关支付接口

    /***********************WebViewURL***********************/
    String ABOUTUSURL = "https://service.example/article/aboutus";//关于我们
    String CONSULTQUESTIONURL = "https://service.example/article/consultquestion";//咨询老师常见问题
    String REGISTERURL = "https://service.example/article/register";//注册协议
    String SHAREURL = "https://service.example/article/share";//分享链接
    String CONSULTURL = "https://service.example/article/consult";//微你咨询常见问题
    String SUPPORTURL = "https://service.example/article/support";//技术支持
    String PRIVACYURL = "https://service.example/article/privacy";//隐私政策

}
