/*
 * Runnable that passes its stored request list to SdkHelper.runTask under the action name
 * "regist_cpi" when run.
 */
package jp.co.galvetia.appc.sdk.android.gid;

import java.util.List;

class CpiRegistrar
  implements Runnable
{
  final SdkHelper owner;
  private final List params;
  
  CpiRegistrar(SdkHelper sdkHelper, List requestParams)
  {
    owner = sdkHelper;
    params = requestParams;
  }
  
  public void run()
  {
    SdkHelper.runTask(owner, "regist_cpi", params);
  }
}
