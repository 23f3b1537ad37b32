/*
 * Runnable that records a variant id in the metadata store of the Apptimize instance. It does all
 * its work while holding Apptimize.lock. It returns early if the API guard blocks the call at
 * verbose level, or logs a warning if there is no instance yet.
 */
package com.apptimize;

final class VariantLogTask implements Runnable  
{
	
	private static final String[] labels;
	final Long variantId; 

	// decodes the obfuscated string table
	static
	{
		String encoded[] = new String[] {
			"", ""
		};
		String decoded[] = new String[2];
		for(int n = 0; n < encoded.length; n++)
		{
			char ac[] = encoded[n].toCharArray();
			int length = ac.length;
			int index = 0;
			do
			{
				int j;
				switch(index % 5)
				{
				case 0: // '\0'
					j = 6;
					break;

				case 1: // '\001'
					j = 76;
					break;

				case 2: // '\002'
					j = 120;
					break;

				case 3: // '\003'
					j = 77;
					break;

				default:
					j = 37;
					break;
				}
				// Each char is XORed with one of five key values, chosen by index mod 5.
				ac[index] = (char)(ac[index] ^ j);
				index++;
			} while(index < length);
			decoded[n] = new String(ac).intern();
		}
		labels = decoded;
	}
	
	@Override
	public void run() 
	{
		// The guard check, the instance check and tracking all happen under the shared lock, so
		// the instance cannot change in between.
		synchronized(Apptimize.lock)
		{
			ApptimizeOptions.LogLevel loglevel = ApptimizeOptions.LogLevel.VERBOSE;
			if(Apptimize.apiGuard != null && Apptimize.apiGuard.shouldBlock(loglevel, Apptimize.TAG, labels[1]))
			{
				return;
			}
			if(Apptimize.instance == null)
			{
				LogHelper.logWarningForced(Apptimize.TAG, labels[0]);
				return;
			}
			MetadataStore metadata = Apptimize.instance.getMetadataStore();
			metadata.trackVariant(variantId);
		}
	}

			
	/**
	 * The id is stored as given and passed unchanged to trackVariant.
	 */
	VariantLogTask(Long long1)
	{
		variantId = long1;
	}

}
