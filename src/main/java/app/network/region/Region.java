package app.network.region;

/**
 * Region values; each constant is labelled with its Chinese name.
 */
@Deprecated
public enum Region {
	/**
	 * 国内
	 */
	China,
	
	/**
	 * 国外
	 */
	Global,
	
	/**
	 * 欧洲
	 */
	Europe,
	
	/**
	 * 俄罗斯
	 */
	Russia,
	
	/**
	 * 印度
	 */
	India
}
