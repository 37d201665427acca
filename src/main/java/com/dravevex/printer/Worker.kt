/*
 * Runs one PrinterTask from start to finish. It opens the task's device, writes the bytes its
 * command builds, and then pauses for waitTime milliseconds when that value is positive.
 * Exceptions become an error WorkerResult instead of escaping, and the connection is closed
 * afterwards unless the task sets keepAlive.
 */
package com.dravevex.printer

import com.dravevex.printer.devices.PrinterDevices
import com.dravevex.printer.excetion.DevicesConnectionException
import com.dravevex.printer.excetion.DevicesWriteDataException

class  Worker(private val task: PrinterTask ){

    fun run():WorkerResult{
        try {
            task.let {
                it.devices.openConnection()

                it.devices.writeData(it.command.getData())
                // A null or non-positive waitTime skips the pause, and an interrupted sleep is
                // only logged, so the run still returns success.
                it.waitTime?.let {
                    if(it > 0){
                        try {
                            Thread.sleep(task.waitTime!!)
                        }catch (ex:InterruptedException){
                            ex.printStackTrace()
                        }
                    }
                }
            }
        }catch (e:DevicesConnectionException){
            e.printStackTrace()
            return WorkerResult.error(task, e.msg ?: "连接失败", -5)
        }catch (e:DevicesWriteDataException){
            e.printStackTrace()
            return WorkerResult.error(task,  SdkUtils.escErrorCode2Msg(e.code) ?: "打印机返回状态错误",e.code ?: -5,e,e.realCode)
        }catch (e:Exception){
            e.printStackTrace()
            return WorkerResult.error(task,  "打印机返回状态错误", -5, e)
        }finally {
            if(!task.keepAlive){
                task.devices.disConnection()
            }
        }
        return WorkerResult.success(task)
    }

    /**
     * Success always has code 1 and no message, while error results default to code -5 and
     * realCode 0.
     */
    class WorkerResult private constructor(val code:Int,val task:PrinterTask,var msg:String? = null,var exception:Exception? = null,var realCode: Int? = 0){
        companion object{
            fun error(task:PrinterTask,msg:String,code:Int = -5,exception: Exception? = null,realCode: Int? = 0):WorkerResult{
                return WorkerResult(code,task,msg,exception,realCode)
            }

            fun success(task:PrinterTask):WorkerResult{
                return WorkerResult(1,task)
            }
        }
    }

}
