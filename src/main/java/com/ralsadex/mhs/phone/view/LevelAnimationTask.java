/*
 * Runs on its own thread, started by WaterWaveView.setProgressAnimated, raising the level from the
 * view's current waterLevel by 1 every 10 ms through setProgress until it passes targetLevel.
 */
package com.ralsadex.mhs.phone.view;

class LevelAnimationTask implements Runnable
{
	final WaterWaveView waveView;
	final float targetLevel;
	
	LevelAnimationTask(WaterWaveView waveView, float targetLevel)
	{
		this.waveView = waveView;
		this.targetLevel = targetLevel;
	}
	
	@Override
	public void run()
	{
		float repeat = 1;
		float temp = waveView.waterLevel;
		while (temp <= targetLevel)
		{
			temp += repeat;
			waveView.setProgress(temp);
			
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
