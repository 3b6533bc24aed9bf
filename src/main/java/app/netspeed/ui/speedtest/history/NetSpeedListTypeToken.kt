package app.netspeed.ui.speedtest.history

import app.netspeed.ui.history.dialog.NetSpeedBean

import com.google.gson.reflect.TypeToken

/**
 * 测速历史列表的类型
 */
class NetSpeedListTypeToken : TypeToken<List<NetSpeedBean>>()
