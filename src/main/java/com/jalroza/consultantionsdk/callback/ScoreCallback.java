package com.jalroza.consultantionsdk.callback;

/**
 * Delivers only a double score, with no status code alongside it.
 */
public interface ScoreCallback
{
	/**
	 * 返回得分
	 * @param score
	 */
	public void onScoreReceived(double score);
}
