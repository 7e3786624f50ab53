/*
 * Gives the doctor-side screens asynchronous account calls: profile, registration, identity check,
 * bank card, balance, settlement, income and service settings. Each request method wraps its
 * arguments and a result callback into a worker class nested in UserService and hands it to the
 * execute method inherited from DataExecutor. The callback interfaces declared here receive an
 * Integer error code plus, for queries, one of the Serializable payload classes below. The last
 * four methods take the generic ResultListener instead of a typed callback.
 */
package com.ralsadex.fortunedrpro.user.service;

import com.ralsadex.fortunedrpro.user.service.UserService.BalanceDetailWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.BalanceWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.BankCardDeleteWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.BankCardInfoWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.BankCardUpdateWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.DoctorIdentifyWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.DoctorInfoWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.DoctorQrWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.IncomeDetailsWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.IncomeTrendWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.IncomeWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.RegisterDoctorWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.ServiceInfoV3Worker;
import com.ralsadex.fortunedrpro.user.service.UserService.ServiceInfoWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.ServiceItemsWithDeptWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.ServiceItemsWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.UpdateDoctorWorker;
import com.ralsadex.fortunedrpro.user.service.UserService.WaterSettleWorker;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.http.bean.member.UpdateDoctorServiceRequest;
import com.ralsadex.mhs.phone.http.bean.member.UpdateServiceItemsRequest;

import java.io.Serializable;

public class UserServiceAddons extends DataExecutor {

	/**
	 * ----------------------->接口回调相关定义
	 **/
	// 注册专家结果回调
	public interface RegisterDoctorCallback {
		/**
		 * Registration yields only an error code and carries no payload.
		 */
		void onResult(Integer errorCode);
	}

	// 获取专家资料结果回调
	public interface DoctorProfileCallback {
		/**
		 * The profile arrives with the code, so a caller checks the code before using
		 * doctorProfile.
		 */
		void onResult(Integer errorCode, DoctorProfile doctorProfile);
	}

	// 更新专家资料结果回调
	public interface UpdateDoctorCallback {
		void onResult(Integer errorCode);
	}

	// 专家身份认证结果回调
	public interface DoctorIdentifyCallback {
		void onResult(Integer errorCode);
	}

	// 查询银行卡结果回调
	public interface BankCardInfoCallback {
		/**
		 * Bank card queries return a BankCardInfo alongside the code.
		 */
		void onResult(Integer errorCode, BankCardInfo bankCardInfo);
	}

	// 删除银行卡结果回调
	public interface BankCardDeleteCallback {
		void onResult(Integer errorCode);
	}

	// 增加银行卡结果回调
	public interface BankCardAddCallback {
		void onResult(Integer errorCode);
	}

	// 查询二维码结果回调
	public interface DoctorQrCallback {
		/**
		 * The QR result is passed back as a URL string, not as image data.
		 */
		void onResult(Integer errorCode, String url);
	}

	// 查询医生账户余额结果回调
	public interface BalanceCallback {
		void onResult(Integer errorCode, BalanceInfo balanceInfo);
	}

	// 查询医生账户明细结果回调
	public interface OrderRecordListCallback {
		void onResult(Integer errorCode, OrderRecordList orderRecordList);
	}

	// 查询医生本次提现金额和结算金额
	public interface SettlementCallback {
		void onResult(Integer errorCode, SettlementInfo settlementInfo);
	}

	/**
	 * 医生服务收入数据请求接口类
	 */
	public interface ConsultStatsCallback {
		/**
		 * Income statistics arrive as an array with one ConsultStats per service type.
		 */
		void onResult(Integer errorCode, ConsultStats[] consultStatsList);
	}

	/**
	 * 一段时间内医生服务结算收入数据请求接口类
	 */
	public interface OrderListCallback {
		void onResult(Integer errorCode, OrderItem[] orderItemList);
	}

	/**
	 * 医生服务收入明细数据请求接口类
	 */
	public interface IncomeListCallback {
		void onResult(Integer errorCode, DailyIncome[] dailyIncomeList);
	}

	/**
	 * 医生服务收入（服务类型）数据
	 */
	public static class ConsultStats implements Serializable {
		/**
		 * The fixed serialVersionUID keeps serialized instances readable when the class changes.
		 * Renaming or retyping fields still breaks compatibility.
		 */
		private static final long serialVersionUID = 9050444573246347435L;
		/** 服务类型 */
		public int serviceType;
		/** 服务收入 */
		public double income;
		/** 咨询人数 */
		public int consultCount;
	}

	/**
	 * 一段时间内医生服务结算收入数据
	 */
	public static class OrderPage implements Serializable {
		private static final long serialVersionUID = 1627337588675555238L;
		/** 页码 */
		public long currentPage;
		/** 页大小 */
		public long pageSize;
		/** 页数 */
		public long totalPage;
		/** 结算总记录数 */
		public long totalRow;
		/** 订单列表 */
		public OrderItem[] data;
	}

	/**
	 * 医生服务收入明细数据
	 */
	public static class OrderItem implements Serializable {
		/**
		 * Unlike the primitive fields of ConsultStats, which default to 0, orderId, createTime and
		 * income are boxed and may be null.
		 */
		private static final long serialVersionUID = 1627337588675555239L;
		/** 服务类型 */
		public int serviceType;
		/** 订单类型 */
		public int type;
		/** 订单ID */
		public Long orderId;
		/** 创建时间戳 */
		public Long createTime;
		/** 咨询内容 */
		public String question;
		/** 金额 */
		public Double income;
	}

	/**
	 * 医生每日收入数据
	 */
	public static class DailyIncome implements Serializable {
		private static final long serialVersionUID = -2073680106883085863L;
		/**
		 * The date stays a String, and no format is parsed or checked in this class.
		 */
		public String date;
		public double income;
	}

	/*
	 * 银行卡信息
	 */
	public static class BankCardInfo implements Serializable {
		private static final long serialVersionUID = -4043355706342358038L;
		public String openBank;
		public String userId;
		public String bankCard;
		public String accountName;
		public String province;
		public String city;
		public String cardNo;

		/**
		 * The string lists every field in declaration order, so any value put in these fields ends
		 * up in its output.
		 */
		@Override
		public String toString() {
			return "BankCardInfo [openBank=" + openBank + ", userId=" + userId
					+ ", bankCard=" + bankCard + ", accountName=" + accountName
					+ ", province=" + province + ", city=" + city
					+ ", cardNo=" + cardNo + "]";
		}
	}

	/**
	 * 医生账户余额
	 */
	public static class BalanceInfo implements Serializable {
		private static final long serialVersionUID = -6335140735498338861L;
		/**
		 * 账户余额
		 */
		public Double balance;
		/**
		 * 待入账
		 */
		public Double pendingMoney;
		/**
		 * 总收入
		 */
		public Double totalMoney;
		/**
		 * 医生账户余额收支类型
		 */
		public BalanceType[] totalMoneyTypes;
		/**
		 * visitNum is boxed like the other fields here, so it is null when not set.
		 */
		public Long visitNum;

		/**
		 * Each entry names one income or expense type together with its total amount.
		 */
		public static class BalanceType implements Serializable {
			private static final long serialVersionUID = -6335140735498338862L;
			/* 账户余额收支类型名称 */
			public String businessBalanceWaterName;
			/* 收支类型 */
			public Integer businessBalanceWaterType;
			/* 收支类型钱数 */
			public Double totalMoney;
		}
	}

	/**
	 * 医生账户余额明细
	 */
	public static class OrderRecordList implements Serializable {
		private static final long serialVersionUID = -930700644106981206L;
		/** 订单项 */
		public OrderRecord[] data;

		public static class OrderRecord implements Serializable {
			private static final long serialVersionUID = 156365620416347792L;
			/**
			 * Every field of a record is a boxed type and may be null when absent.
			 */
			public Integer businessOrderType;
			public String des;
			public Long orderTime;
			public String waterNumber;
			public Double amount;
			public String fortunedrOrderId;
			public Long createTime;
		}
	}

	public static class SettlementInfo implements Serializable {
		private static final long serialVersionUID = -8911748612427213410L;
		/**
		 * amount and settleAmount are boxed and may be null. datas holds key and value pairs as an
		 * array.
		 */
		public Double amount;
		public Double settleAmount;
		public SettlementEntry[] datas;

		/**
		 * Each entry pairs a String key with a Double value, which may be null.
		 */
		public static class SettlementEntry implements Serializable {
			private static final long serialVersionUID = -1542586660619308106L;
			public Double value;
			public String key;
		}
	}

	// -----------------------<

	public UserServiceAddons() {
	}

	private static String TAG = "UserServiceAddons";


	// ----------------------->请求接口方法定义
	// 查询客户端账号

	/**
     * 查询客户端账号服务器信息，方法通过回调函数返回结果（在回调结果拿到DoctorProfile）
     * 
     * @param callback 查询客户端账号服务器信息回调参数
     */
	public void queryUserInfo(DoctorProfileCallback callback){
		// Every worker constructor takes the callback first and then the request values in the
		// caller's order.
		execute(new DoctorInfoWorker(callback));
	}

	// 注册专家
	/**
     * 注册专家。方法通过回调函数返回结果
     * 
     * @param loginName  登录名
     * @param password  密码
     * @param code 验证码
     * @param fortuneNo  推荐码，可为空
     * @param callback 注册结果回调参数
     */
	public void registerDoctor(String loginName, String password,
			String code, String fortuneNo, RegisterDoctorCallback callback) {
		// The arguments go to the worker as given. fortuneNo is not replaced or checked when it is
		// empty.
		execute(new RegisterDoctorWorker(callback, loginName, password,
				code, fortuneNo));
	}

	// 专家身份认证
	/**
	 * 专家身份认证
	 * 
	 * @param type 认证类型
	 * @param callback 认证结果回调参数
	 */
	public void identifyDoctor(Integer type, String name,
			String idCard, String hospital, String dept,
			String deptTel, String headPortraitPath,
			Integer jobTitle, String identificationPath, Integer aptitudeType,
			String aptitudeProvePath, DoctorIdentifyCallback callback) {
		// Eleven values follow the callback, and most are Strings, so swapping two of them still
		// compiles. Their order must match the worker constructor exactly.
		execute(new DoctorIdentifyWorker(callback, type, name,
				idCard, hospital, dept, deptTel,
				headPortraitPath, jobTitle, identificationPath, aptitudeType, aptitudeProvePath));
	}

	// 更新专家资料
	/**
	 * 更新专家资料的一项。方法通过回调函数返回结果
	 * 
	 * @param key 资料项名
	 * @param value 资料项值
     * @param callback 更新结果回调参数
	 */
	public void updateDoctor(String key, String value,
			UpdateDoctorCallback callback) {
		// The value stays a String and is neither parsed nor checked here.
		execute(new UpdateDoctorWorker(callback, key, value));
	}

	/**
     * 查询医生账户余额。方法通过回调函数返回结果
     * 
     * @param callback 查询医生账户余额信息回调参数
     */
	public void queryBalanceInfo(BalanceCallback callback){
		execute(new BalanceWorker(callback));
	}
	   
    /**
     * 查询医生账户明细.方法通过回调函数返回结果
     * 
     * @param pageIndex 当前页码
     * @param pageCount 页面显示条数
     * @param callback 回调参数
     */
	public void queryOrderRecordList(Integer pageIndex, Integer pageCount,OrderRecordListCallback callback){
		// The page values stay boxed, so a null index or count reaches the worker as null.
		execute(new BalanceDetailWorker(callback,pageIndex,pageCount));
	}
	
	   /**
     * 查询医生本次提现金额和可结算金额.方法通过回调函数返回结果
     * 
     * @param callback 回调参数
     */
	public void querySettlement(String money,SettlementCallback callback){
		// The amount is handed on as a String, with no numeric parsing here.
		execute(new WaterSettleWorker(callback,money));
	}

	// 查询银行卡
	/**
     * 通过回调函数获取银行卡信息
     * 
     * @param callback 获取银行卡信息回调参数
     */
	public void queryBankCardInfo(BankCardInfoCallback callback) {
		execute(new BankCardInfoWorker(callback));
	}

	// 删除银行卡
	/**
     * 异步删除银行卡。方法通过回调函数返回删除银行卡结果
     * 
     * @param callback 异步删除银行卡回调参数
     */
	public void deleteBankCard(BankCardDeleteCallback callback) {
		// Deletion passes no card identifier, only the callback.
		execute(new BankCardDeleteWorker(callback));
	}

	// 添加银行卡
	/**
     * 增加银行卡。方法通过回调函数返回是否成功结果
     * 
     * @param idCard 身份证号
     * @param bankCard 银行卡号
     * @param name 收款账户名称
     * @param city 所在城市
     * @param province  所在省份
     * @param providerName  开户行名字
     * @param callback 增加银行卡结果回调参数
     */
	public void addBankCard(String idCard, String bankCard,
			String name, String city, String province, String providerName,
			BankCardAddCallback callback) {
		// The order here (idCard, bankCard, name, city, province, providerName) is passed to the
		// worker unchanged.
		execute(new BankCardUpdateWorker(callback, idCard, bankCard, 
				name, city, province, providerName));
	}

	// 查询二维码

	/**
     * 查询二维码
     * 
     * @param doctorId 查询参数
     * @param callback 查询二维码回调参数
     */
	public  void queryDoctorQr(String doctorId, DoctorQrCallback callback) {
		execute(new DoctorQrWorker(callback, doctorId));
	}

	/**
     * 获取服务收入。方法通过回调函数返回结果
     * 
     * @param callback 返回服务收入回调参数
     */
	public void queryConsultStats(String jobNumber,
			ConsultStatsCallback callback) {
		// jobNumber is a String here, while queryDailyIncome takes it as an Integer.
		execute(new IncomeWorker(callback,jobNumber));
	}

	/**
     * 获取一段时间内医生服务结算收入数据
     * 
     * @param jobNumber 医生标识
     * @param pageIndex 开始页
     * @param pageSize 每页记录数
     * @param callback 返回结算收入回调参数
     */
	public void queryOrderList(String jobNumber,
			Integer pageIndex, Integer pageSize, OrderListCallback callback) {
		// pageIndex and pageSize are forwarded without range checks.
		execute(new IncomeDetailsWorker(callback, jobNumber, pageIndex, pageSize));
	}
	/**
     * 获取收益趋势
     * 
     * @param jobNumber 医生标识（未使用）
     * @param serviceType 服务类型（未使用）
     * @param dayAgo 天前时间
     * @param dateRegion 日期跨度
     * @param callback 返回收益趋势信息回调参数
     * 
     */
	public void queryDailyIncome(Integer jobNumber, Integer serviceType,
			String dayAgo, String dateRegion, IncomeListCallback callback) {
		execute(new IncomeTrendWorker(callback, dayAgo, dateRegion));
	}
	/**
	 * These four take an untyped ResultListener plus a dept id instead of a typed callback, and
	 * forward them as given.
	 */
	public void queryServiceInfo(Integer serviceType, Long deptId, ResultListener listener) {
		execute(new ServiceInfoWorker(listener, serviceType, deptId));
	}
	public void queryServiceInfoV3(Integer serviceType, Long deptId, ResultListener listener) {
		// This call differs from queryServiceInfo only in the worker class it runs.
		execute(new ServiceInfoV3Worker(listener, serviceType, deptId));
	}
	public void updateServiceItems(UpdateDoctorServiceRequest request, Long deptId, ResultListener listener) {
		execute(new ServiceItemsWorker(listener, request, deptId));
	}
	public void updateServiceItemsWithDept(UpdateServiceItemsRequest request, Long deptId, ResultListener listener) {
		// This call differs from updateServiceItems in its request type and worker. Both receive
		// deptId.
		execute(new ServiceItemsWithDeptWorker(listener, request, deptId));
	}


}
