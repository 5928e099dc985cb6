/*
 * Holds one error report from a channel: the channel id, an integer code, a message and a
 * transaction number, all changeable through setters. Instances come from the constructors or the
 * static factories, and ChannelListener.onStatus carries them.
 */
package com.calsadex.ops.tms.model;

public class ChannelError
{
	private String channelId;
	private int    code;
	private String message;
	private String transNo;
	
	public ChannelError()
	{
	}
	
	/**
	 * Leaves channelId null; callers that need it must call setChannelId afterwards.
	 */
	public ChannelError(int code,String message,String transNo)
	{
		this.code = code;
		this.message = message;
		this.transNo = transNo;
	}
	
	public ChannelError(String channelId,int code,String message,String transNo)
	{
		this.channelId = channelId;
		this.code = code;
		this.message = message;
		this.transNo = transNo;
	}
	
	/**
	 * Sets transNo to an empty string rather than leaving it null, so getTransNo on the result
	 * never returns null.
	 */
	public static ChannelError factory(String channelId,int code,String message)
	{
		return new ChannelError(channelId,code,message,"");
	}

	public static ChannelError factory(String channelId,int code,String message,String transNo)
	{
		return new ChannelError(channelId,code,message,transNo);
	}
	
	public String getChannelId()
	{
		return channelId;
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}

	public String getTransNo()
	{
		return transNo;
	}

	public void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setTransNo(String transNo)
	{
		this.transNo = transNo;
	}
}
