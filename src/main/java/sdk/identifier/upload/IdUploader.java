/*
 * Counts of OAID, VAID and AAID events, held in twelve static counters on DailyBillGroup, are
 * uploaded as a single row to an identifier content provider and then cleared. run gives each
 * identifier's four counts to DailyBillGroup.joinCounts to build one string per column. It also
 * reads the static DailyBillGroup.idProviderHelper, which must be set before run is called.
 */
package sdk.identifier.upload;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

public class IdUploader
  implements Runnable
{
  /**
   * Only passed through to joinCounts; the counters themselves are static and shared by every
   * instance.
   */
  public final DailyBillGroup dailyBillGroup;

  public IdUploader(DailyBillGroup paramDailyBillGroup)
  {
    this.dailyBillGroup = paramDailyBillGroup;
  }

  @Override
  public void run()
  {
    // Upload only when some counter has changed since the last upload
    if (DailyBillGroup.oaidCount1 + DailyBillGroup.oaidCount2 + DailyBillGroup.oaidCount3 + DailyBillGroup.oaidCount4
        + (DailyBillGroup.vaidCount1 + DailyBillGroup.vaidCount2 + DailyBillGroup.vaidCount3 + DailyBillGroup.vaidCount4)
        + (DailyBillGroup.aaidCount1 + DailyBillGroup.aaidCount2 + DailyBillGroup.aaidCount3 + DailyBillGroup.aaidCount4) > 0)
    {
      // bulkInsert takes an array, so the single row is wrapped in a one-element array.
      ContentValues[] arrayOfContentValues = new ContentValues[1];
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("oaid", DailyBillGroup.joinCounts(this.dailyBillGroup, DailyBillGroup.oaidCount1, DailyBillGroup.oaidCount2, DailyBillGroup.oaidCount3, DailyBillGroup.oaidCount4));
      localContentValues.put("vaid", DailyBillGroup.joinCounts(this.dailyBillGroup, DailyBillGroup.vaidCount1, DailyBillGroup.vaidCount2, DailyBillGroup.vaidCount3, DailyBillGroup.vaidCount4));
      localContentValues.put("aaid", DailyBillGroup.joinCounts(this.dailyBillGroup, DailyBillGroup.aaidCount1, DailyBillGroup.aaidCount2, DailyBillGroup.aaidCount3, DailyBillGroup.aaidCount4));
      arrayOfContentValues[0] = localContentValues;
      IdProviderHelper localIdProviderHelper = DailyBillGroup.idProviderHelper;
      // A null helper throws here, before the reset below, so the counts are kept.
      if (localIdProviderHelper == null) {
        throw new NullPointerException();
      }
      Uri uri = Uri.parse(new StringBuilder().append("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_").append("vivo").toString());
      if (uri != null)
      {
        try
        {
          // Logs the inserted-row count that bulkInsert returns; any failure is only logged.
          Log.d("VMS_SDK_DB", "insert:" + localIdProviderHelper.context.getContentResolver().bulkInsert(uri, arrayOfContentValues));
        }
        catch (Exception e)
        {
          Log.e("VMS_SDK_DB", "return insert is error");
        }
      }
      // The reset runs even if the insert failed. For example, with oaidCount1 = 3 and all others
      // 0, the sum is 3, one row is sent, and all counters return to 0.
      DailyBillGroup.aaidCount2 = 0;
      DailyBillGroup.aaidCount1 = 0;
      DailyBillGroup.vaidCount2 = 0;
      DailyBillGroup.vaidCount1 = 0;
      DailyBillGroup.oaidCount2 = 0;
      DailyBillGroup.oaidCount1 = 0;
      DailyBillGroup.aaidCount4 = 0;
      DailyBillGroup.aaidCount3 = 0;
      DailyBillGroup.vaidCount4 = 0;
      DailyBillGroup.vaidCount3 = 0;
      DailyBillGroup.oaidCount4 = 0;
      DailyBillGroup.oaidCount3 = 0;
    }
  }
}
