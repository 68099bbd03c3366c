/*
 * Holds the server addresses the app calls, as string constants. A single host value, read from a
 * system property with a built-in default, is prefixed to almost every endpoint path, while the
 * two parking-platform endpoints are built on their own fixed base instead. Every field is static
 * final, so the URLs are worked out once when the class is initialized and then shared read-only
 * by all callers. Strings that end in "?" are ready for the caller to append a query string.
 */
package com.mirivo.home.base;

/**
 * No instances or methods, only constants. Apart from ADDPERSON and ADDMONTHCAR, which start from
 * CAR_SERVLET_URL, every URL field is built by concatenating onto HOST. Because HOST comes from a
 * method call, none of those concatenations is a compile-time constant. They are therefore
 * evaluated in declaration order during class initialization, after HOST has its value, and stay
 * fixed for the life of the JVM.
 */
public class Http {
    public static final String HOST = System.getProperty("mirivo.host", "http://203.0.113.10:13020");//线上
    public static final int APIVERSION = 1;

    /**
     * Ends in a slash, so anything appended to it must start without one. For example, SERVLET_URL
     * + "v1/owner/login" gives the same string as LOGIN. The endpoint constants below do not reuse
     * this field; they concatenate HOST with the full "/hodo/..." path themselves.
     */
    public static final String SERVLET_URL = HOST + "/hodo/";
    public static final String FILE_URL = HOST + "/images/";

    /**
     * Initialized from a string literal, so it is a compile-time constant. javac copies its value
     * into every class that reads it, which means changing it here only takes effect once those
     * classes are recompiled too. Unlike the URL fields, it does not depend on HOST.
     */
    public static final String SecretKey="SECRET_KEY_PLACEHOLDER";


    public static final String LOGIN = HOST + "/hodo/v1/owner/login";//用户登录
    public static final String REGISTER = HOST + "/hodo/v1/owner/register";//注册
    //获取用户信息
    public static final String GETUSERINFO = HOST + "/hodo/v1/owner/getUserInfo?";
    //修改个人资料
    public static final String EDITUSERINFO = HOST + "/hodo/v1/owner/editUserInfo";
    //上传用户头像
    public static final String ADDUSERHEADER = HOST + "/hodo/v1/owner/addUserHeader";
    //用户认证
    public static final String AUTHENTICATION = HOST + "/hodo/v1/owner/authentication";
    //获取城市
    public static final String GETCITY = HOST + "/hodo/v1/owner/getCity";
    //获取小区
    public static final String GETCOMMUNITY = HOST + "/hodo/v1/owner/getCommunity?";
    //根据小区名搜索小区
    public static final String SEARCH_COMMUNITY = HOST + "/hodo/v1/owner/getCommunityByName?";
    //根据手机号码获取短信验证码
    public static final String GETSMSYZM = HOST + "/hodo/v1/owner/getSMSyzm?";
    //根据小区ID找相应栋别
    public static final String GETBLOCK = HOST + "/hodo/v1/owner/getBlock?";
    //查询栋别下单元
    public static final String GETUNIT = HOST + "/hodo/v1/owner/getUnit?";
    //查询单元下详细地址
    public static final String GETCELL = HOST + "/hodo/v1/owner/getCell?";
    //查找单元
    public static final String FINDUNIT = HOST + "/hodo/v1/owner/findUnit?";
    //重置密码
    public static final String RESETPASSWORD = HOST + "/hodo/v1/owner/resetPassword";
    //修改密码
    public static final String EDITPASSWORD = HOST + "/hodo/v1/owner/editPassword";
    //查询我的多套房产
    public static final String GETMYUNIT = HOST + "/hodo/v1/owner/getMyUnit?";
    //删除我的房产
    public static final String DELETEMYUNIT = HOST + "/hodo/v1/owner/deleteMyUnit?";
    //根据小区ID查找门禁对讲
    public static final String GETLOCK = HOST + "/hodo/v1/owner/getLock?";
    //根据小区ID查找电话梯控
    public static final String GETDHLOCK = HOST + "/hodo/v1/owner/getDHLock?";
    //按条件查询卡
    public static final String BYCONDITION = HOST + "/hodo/v1/owner/dh/card/bycondition?";
    //查询我的蓝牙设备
    public static final String GETMYBLUETOOTHDEV = HOST + "/hodo/v1/owner/getMyBluetoothDev?";
    //查询我的家人
    public static final String GETMYFAMILY = HOST + "/hodo/v1/owner/getMyFamily?";
    //删除我的家人
    public static final String DELMYFAMILY = HOST + "/hodo/v1/owner/delMyFamily?";
    //我的家人通过房屋id删除人
    public static final String DEL_HOUSE_MENBER = HOST + "/hodo/v1/owner/delMyFamilyByRid?";
    //根据单元id-查询单元人员列表
    public static final String GET_HOUSE_MENBER = HOST + "/hodo/v1/owner/getUnitUserByUnitId?";
    //查询我的访客
    public static final String GETMYGUEST = HOST + "/hodo/v1/owner/getMyGuest?";
    //更新访客状态
    public static final String UPDATEGUESTSTATUS = HOST + "/hodo/v1/owner/updateGuestStatus?";
    //减少访客密码
    public static final String REDUCEGUESTPASSWORD = HOST + "/hodo/v1/owner/reduceGuestPassword";
    //判断手机是否重复
    public static final String DUPLICATEMOBILE = HOST + "/hodo/v1/owner/duplicateMobile?";
    //保存加入室内机内的电话信息
    public static final String SAVEINDOORUNIT = HOST + "/hodo/v1/owner/saveIndoorUnit";
    //取消室内机电话拨打
    public static final String UPDATEINDOORUNITPASSWORD = HOST + "/hodo/v1/owner/updateIndoorUnitPassword";
    //门禁开门
    public static final String OPENDOOR = HOST + "/hodo/v1/owner/openDoor?";
    //副门禁开门
    public static final String CHANNELOPENDOOR = HOST + "/hodo/v1/owner/channelOpenDoor?";
    //卡号(手机号)开门
    public static final String OPENDOORBYMOBILE = HOST + "/hodo/v1/owner/openDoorByMobile?";
    //开门记录查询(分页)
    public static final String FINDACCESS = HOST + "/hodo/v1/owner/findAccessByPage?";
    //物业时讯公告查询
    public static final String GETNOTICE = HOST + "/hodo/v1/owner/getNotice?";
    //查看物业时讯公告
    public static final String VIEWNOTICE = HOST + "/hodo/v1/owner/viewNotice?";
    //故障分类查询
    public static final String GETTROUBLETYPE = HOST + "/hodo/v1/owner/getTroblueType";
    //我的提交故障查询
    public static final String GETMYTROUBLES = HOST + "/hodo/v1/owner/getMyTroubleLs?";
    //我的故障
    public static final String GETMYTROUBLE = HOST + "/hodo/v1/owner/getMyTrouble?";
    //我的故障(分页)
    public static final String GETMYTROUBLEBYPAGE = HOST + "/hodo/v1/owner/getMyTroubleByPage.do?";
    //我的商业信息推荐记录
    public static final String GETMYPONITREC = HOST + "/hodo/v1/owner/getMyMarkRec?";
    //我的帮助信息记录
    public static final String GETMYHELP = HOST + "/hodo/v1/owner/getMyHelp?";
    //月租车费用
    public static final String GETMONTHCARFEES = HOST + "/hodo/v1/owner/getMonthcarFees";
    //故障提交
    public static final String ADDTROUBLE = HOST + "/hodo/v1/owner/addTrouble";
    //删除我的故障
    public static final String DELMYTROUBLE = HOST + "/hodo/v1/owner/delMyTrouble?";
    //修改我的故障
    public static final String EDITMYTROUBLE = HOST + "/hodo/v1/owner/editMyTrouble";
    //帮助信息提交
    public static final String SUPPLYHELP = HOST + "/hodo/v1/owner/supplyHelp?";
    //所有出租求租信息查询(分页)
    public static final String GETLEASEHOUSEBYPAGE = HOST + "/hodo/v1/owner/getLeaseHouseByPage?";
    //我的房屋出售信息查询(分页)
    public static final String GETMYHOUSESALEBYPAGE = HOST + "/hodo/v1/owner/getMyHouseSaleByPage?";
    //新建出租及求租
    public static final String ADDLEASEHOUSE = HOST + "/hodo/v1/owner/addLeaseHouse";
    //编辑出租及求租
    public static final String EDITLEASEHOUSE = HOST + "/hodo/appLandlord/editLeaseHouse";
    //搜索所有公司
    public static final String GETALLCOMPANY = HOST + "/hodo/appLandlord/getAllCompany?";
    //搜索所有出租房屋
    public static final String GETALLLEASEHOUSE = HOST + "/hodo/v1/owner/getAllLeaseHouse?";
    //我的出租房屋
    public static final String GETMYLEASEHOUSE = HOST + "/hodo/v1/owner/getMyLeaseHouse?";
    //房屋出售查询(分页)
    public static final String GETHOUSESALEBYPAGE = HOST + "/hodo/v1/owner/getHouseSaleByPage?";
    //新建房屋出售
    public static final String ADDHOUSESALE = HOST + "/hodo/v1/owner/addHouseSale?";
    //意见提交
    public static final String ADDSUGGESTION = HOST + "/hodo/v1/owner/addSuggestion";
    //意见查看
    public static final String GETMYSUGGESTION = HOST + "/hodo/v1/owner/getMySuggestion?";
    //用户注册在集团的id关联
    public static final String GETCONTACT = HOST + "/hodo/v1/owner/getContact?";
    //获取app更新
    public static final String GETUPGRADE = HOST + "/hodo/v1/owner/getUpgrade?";
    //获取cfsign
    public static final String GETCFSIGN = HOST + "/hodo/v1/cf/getCfSign?";
    //活动登记记录详情
    public static final String GETACTDETAILS = HOST + "/hodo/v1/cf/getActDetails?";
////////////////////////////七牛云1////////////////////////////

    public static final String GET_YUN_XIN_TOKEN = HOST + "/hodo/v1/owner/getNetEaseToken";//获取云信token

    /**
     * Built on HOST like the other endpoints and ends in "?", so a caller appends the query
     * parameters directly after it.
     */
    public static final String GET_QINIUYUN_FIEL = HOST + "/hodo/v1/owner/getPrivateFileUrl?"; // 获取下载凭证

    //删除访客人脸
    public static final String UPDATEGUESTFACESTATUS=HOST + "/hodo/v1/delFace?";

    ////////////////////////////车2////////////////////////////

    public static final String CAR_SERVLET_URL = "http://carlot.example";

    //停车位 获取
    public static final String PARKSPACE = HOST + "/hodo/v1/park/parkSpace?";
    //停车申请
    public static final String MONTHCARDAPPLY = HOST + "/hodo/v1/park/applyMonthCar";
    //我的停车申请
    public static final String GETMYCARAPPLY = HOST + "/hodo/v1/park/getMyCar?";
    //共享车位锁车
    public static final String MONTHCARDLOCKCAR = HOST + "/hodo/v1/park/lockCar?";
    //共享车位取消锁车
    public static final String MONTHCARDNOLOCKCAR = HOST + "/hodo/v1/park/unLockCar?";
    //微信支付
    public static final String CAR_EAPPWINXINPAY = HOST + "/hodo/appMonthCar/eAppWinXinPay";
    // 获取车位价格
    public static final String GETCARPRICE = HOST + "/hodo/v1/park/getCarPrice";
    // 取消月租车申请
    public static final String CANCLEMONTHCARDAPPLY = HOST + "/hodo/v1/park/failMonthCar";
    //添加我的车辆
    public static final String ADDCARAPPLY = HOST + "/hodo/v1/park/addMyCar";
    //删除我的车辆
    public static final String DELMYCAR = HOST + "/hodo/v1/park/delMyCar";
    //查询所有停车场编号
    public static final String GETPARKINGLOTCODES = HOST + "/hodo/v1/park/getParkinglotCodes?";
    //车场云转发
    public static final String ADDPERSON = CAR_SERVLET_URL + "/ApiPlatform/AddPerson";
    //添加车场月租车接口
    public static final String ADDMONTHCAR = CAR_SERVLET_URL + "/ApiPlatform/AddMonthCar";
    //计算停车天数
    public static final String COMPUTEDAYS = HOST + "/hodo/v1/park/computeDays";

    ////////////////////////////商城6////////////////////////////
    //商城分类
    public static final String GETSHOPCATE=HOST + "/hodo/v1/oto/getShopCate?";
    //商城分类加二级分类
    public static final String GETSHOPPORDCATEGORY=HOST + "/hodo/v1/oto/getShopPordCategory?";
    //商城商店
    public static final String SHOPLIST=HOST + "/hodo/v1/oto/shopList?";
    //商城商店商品
    public static final String GETPROD=HOST + "/hodo/v1/oto/getProd?";
    //添加商城收货地址
    public static final String ADDRECEVIEADRR=HOST + "/hodo/v1/oto/addRecevieAdrr";
    //修改商城收货地址
    public static final String UPDATERECEVIEADRR=HOST + "/hodo/v1/oto/updateRecevieAdrr";
    //根据userid查询收地址
    public static final String GETADRRBYUSERID=HOST + "/hodo/v1/oto/getAdrrByUserId?";
    //删除商城地址
    public static final String DELETERECEVIEADRR=HOST + "/hodo/v1/oto/deleteRecevieAdrr?";
    //优惠券验证
    public static final String CHENKYHQ=HOST + "/hodo/v1/oto/chenkYhq?";
    //生成订单
    public static final String ADDORDER=HOST + "/hodo/v1/oto/addOrder?";
    //新建活动
    public static final String ADDACTIVITY=HOST + "/hodo/v1/oto/addActivty?";
    //订单查询
    public static final String GETORDERBYUSERID=HOST + "/hodo/v1/oto/getOrderByUserId?";
    //订单查询分页
    public static final String GETORDERBYUSERIDPAGE=HOST + "/hodo/v1/oto/getOrderByUserIdPage?";
    //优惠券列表
    public static final String GETMYYHQ=HOST + "/hodo/v1/oto/getMyYhq?";
    //商店搜索
    public static final String SEARCHSHOPLIST=HOST + "/hodo/v1/oto/search?";
    //商城首页优选推荐
    public static final String PRIORITYSHOPLIST=HOST + "/hodo/v1/oto/priorityShopList?";

    ////////////////////////////门禁7////////////////////////////
    //单元(家庭)列表
    public static final String GETUFRIENDDATAS = HOST+ "/hodo/v1/cf/getUfrienddatas?";
    //单元(家庭)列表(分页)
    public static final String GETUFRIENDDATASBYPAGE = HOST+ "/hodo/v1/cf/getUfrienddatasByPage?";
    //新建单元信息
    public static final String ADDUFRIENDDATAS = HOST+ "/hodo/v1/cf/addUfrienddatas";
    //删除单元信息
    public static final String DELETEUFRIENDDATAS = HOST+ "/hodo/v1/cf/deleteUfrienddatas?";
    //家庭(单元)资料详情
    public static final String GETUFRIENDDATASDETAILS =  HOST+"/hodo/v1/cf/getUfrienddatasDetails?";
    //人脸信息提交
    public static final String ADDFEATURE = HOST+"/hodo/appface/addFeature";
    //信息获取(通过后台提供的信息获取用户标识符)
    public static final String GETUFRIENDDATASBYSIGN = HOST+"/hodo/v1/cf/getUfrienddatasBySign?";
    //获取人脸识别列表
    public static final String GETFACES = HOST + "/hodo/v1/getFaces?";

    ////////////////////////////主页10////////////////////////////
    //广告查询
    public static final String GETADBYPOSITION = HOST + "/hodo/v1/owner/getAdByPosition?";
    //活动查询
    public static final String GETACTIVTY = HOST + "/hodo/v1/cf/getActivty?";
    //获取邻友圈
    public static final String GETFLEA = HOST + "/hodo/v1/getFlea?";
    //获取邻友圈(分页)
    public static final String GETFLEABYPAGE = HOST + "/hodo/v1/cf/getFleaByPage?";
    //获取活动(分页)
    public static final String GETACTIVTYBYPAGE = HOST + "/hodo/v1/cf/getActivtyByPage?";
    //支付宝支付
    public static final String EAPPALIPAY = HOST + "/hodo/appAliPay/eAppAliPay";
    //微信支付
    public static final String EAPPWINXINPAY = HOST + "/hodo/appPay/eAppWinXinPay.do";
    //邻友圈点赞
    public static final String CFDOLIKE = HOST + "/hodo/v1/cf/doLike.do?";
    //邻友圈评论
    public static final String CFDOCOMMENT = HOST + "/hodo/v1/cf/doComment.do?";
    //活动点赞
    public static final String ACTDOLIKE = HOST + "/hodo/v1/act/doLike?";
    //活动评论
    public static final String ACTDOCOMMENT = HOST + "/hodo/v1/act/doComment?";
    //邻友圈发布
    public static final String ADDFLEA = HOST + "/hodo/v1/cf/addFlea";
    //邻友圈更新状态
    public static final String EDITFLEA = HOST + "/hodo/v1/cf/editFlea?";
    //邻友圈查询状态
    public static final String STATEFLEA = HOST + "/hodo/v1/cf/stateFlea?";
    //设置我的免打扰时间
    public static final String ADDMYNODISTURBTIME = HOST + "/hodo/v1/owner/addMyNoDisturbTime";
    //获取我的免打扰时间
    public static final String GETMYNODISTURBTIME = HOST + "/hodo/v1/owner/getMyNoDisturbTime?";
    //删除我的免打扰时间
    public static final String DELMYNODISTURBTIME = HOST + "/hodo/v1/owner/delMyNoDisturbTime?";
    //修改我的免打扰时间
    public static final String EDITMYNODISTURBTIME = HOST + "/hodo/v1/owner/editMyNoDisturbTime?";
    //增加一个公共意见
    public static final String ADDCONCUR = HOST + "/hodo/v1/owner/addConcur?";
    //查询公共意见列表
    public static final String GETCONCUR = HOST + "/hodo/v1/owner/getConcur?";
    //获取我的公共意见
    public static final String GETMYCONCUR = HOST + "/hodo/v1/owner/getMyConcur?";
    //编辑我的公共意见
    public static final String EDITMYCONCUR = HOST + "/hodo/v1/owner/editMyConcur?";
    //删除一个意见
    public static final String DELCONCUR = HOST + "/hodo/v1/owner/delConcur?";
    //参与的意见支持不支持
    public static final String VIEWCONCUR = HOST + "/hodo/v1/owner/viewConcur?";
    //意见结果查询
    public static final String EVACONCUR = HOST + "/hodo/v1/owner/evaConcur?";
    //意见类型查询
    public static final String GETCONCURTYPE= HOST + "/hodo/v1/owner/getConcurType?";
    //获取接听记录
    public static final String GET_UNACCEPT_CALL_RECORD = HOST + "/hodo/v1/owner/getCallRecord?";
    //通讯录列表
    public static final String GETUNITCALLORDERLST = HOST + "/hodo/v1/owner/getUnitCallOrderLst?";
    //编辑联系人顺序
    public static final String EDITUNITCALLORDER = HOST + "/hodo/v1/owner/editUnitCallOrder";
    //查询室内机
    public static final String GETINDOORUNIT = HOST + "/hodo/appIndoorUnit/getIndoorUnit?";
    //通过序列号注册室内机
    public static final String MAC_REGISTER = HOST + "/hodo/appIndoorUnit/register";
    //编辑下属成员
    public static final String EDIT_UNIT_USER = HOST + "/hodo/v1/owner/editUnitUser";
    //查询是否需要注册JPUSH设备号
    public static final String REGISTERJPUSH = HOST + "/hodo/appDevice/registerJPush?";
    //记录用户运行日志
    public static final String APPLOGUPLOAD = HOST + "/hodo/v1appLog/addLog?";





    //停车，车管家
    //停车缴费
    public static final String APPMONTHCAR_APPMONTHCARALI = HOST+"/hodo//appMonthCarAli/pay";
    /**
     * Kept exactly as written, double slash included, so the request path is
     * "/hodo//appMonthCar/eAppWinXinPay". It is a separate string from CAR_EAPPWINXINPAY, whose
     * path is "/hodo/appMonthCar/eAppWinXinPay", and the two should not be treated as
     * interchangeable by simple string comparison.
     */
    public static final String APPMONTHCAR_EAPPWINXINPAY = HOST+"/hodo//appMonthCar/eAppWinXinPay";


    //物业费
    public static final String PAYMENT_LIST = Http.HOST + "/hodo/v1/owner/getMyBill?";
    /**
     * Qualifying the field as Http.HOST reads the same field as a bare HOST inside this class, so
     * the result is identical. Like PAYMENT_LIST above it, the string ends in "?" for an appended
     * query.
     */
    public static final String PAYMENT_DETAIL = Http.HOST + "/hodo/v1/owner/getMyBillDetail?";
    //获取Ucpass token
    public static final String GETUCPASSTOKEN = Http.HOST + "/hodo/v1/owner/getUcpassToken?";
    //账单微信支付
    public static final String BILL_EAPPWINXINPAY = Http.HOST+"/hodo/appBillPay/eAppWinXinPay.do";

}
