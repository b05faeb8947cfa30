/*
 * Holds a native error number and line alongside an app-level result code and message. The
 * three-argument constructor sets the line to 0, and toString prints all four fields with the app
 * result first.
 */
package com.alvaza.recorder;

public class NativeErrorInfo {
	public int nativeErrorNo;
	public int appResult;
	public String errorInfo;
	public int nativeErrorLine;

	public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo) {
		this(nativeErrorNo, appResult, errorInfo, 0);
	}

	public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo,
			int nativeErrorLine) {
		this.nativeErrorNo = nativeErrorNo;
		this.appResult = appResult;
		this.errorInfo = errorInfo;
		this.nativeErrorLine = nativeErrorLine;
	}

	@Override
	public String toString() {
		return "NativeErrorInfo [" + "nAppResult=" + appResult + ", "
				+ "nNativeErrorNo=" + nativeErrorNo + ", " + "strErrorInfo="
				+ errorInfo + ", " + "nNativeErrorLine=" + nativeErrorLine + ']';
	}
}
