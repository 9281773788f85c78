/*
 * Open application base that extends ZeusApplication and adds nothing of its own.
 */
package com.ew.sdk

import com.zeus.core.api.base.ZeusApplication

open class BaseApplication : ZeusApplication(){

}
