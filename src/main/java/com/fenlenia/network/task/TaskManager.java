package com.fenlenia.network.task;

/**
 *@ClassName: TaskManager
 *@Description: 任务管理类
 */

public class TaskManager {
    private static final String TAG = "TaskManager";
    private static TaskManager instance = getInstance();
    private ThreadPool mTouchThreadPool;  //网络处理池
    
    /** 
     * 获取组件管理器实例对象 
     * 
     * @return 组件管理器实例
     */
    public static TaskManager getInstance() {
        // Not synchronized. The static field initializer makes the first call during class
        // loading.
        if (instance == null) {
            instance = new TaskManager();
        }
        
        return instance;
    }
    
    /** 
     * 初始化
     * @return void
     */ 
    public void init () {
        // This always creates 5 workers, replacing any old pool reference without stopping it.
        mTouchThreadPool = new ThreadPool(5);
    }
    
    /** 
     * 任务调度
     * @param newTask 当前任务
     * @return void
     */
    public void addTask(ITask newTask) {
        if (mTouchThreadPool == null) {
            init();
        }
        if (newTask != null) {
            mTouchThreadPool.addTask(newTask);
        }
    }
    
    /** 
     * 取消任务
     * @param serId 请求ID
     * @return void
     */
    public void cancelTask(int serId) {
        // Before the first addTask there is no pool, so this does nothing.
        if (mTouchThreadPool != null) {
            mTouchThreadPool.cancelTask(serId);
        }
    }
    
    /** 
     * 析构函数
     * @return void
     */
    public void destroy() {
        if (mTouchThreadPool != null) {
            mTouchThreadPool.destroy();
            // Clearing the field makes the next addTask build a new pool.
            mTouchThreadPool = null;
        }
    }
}
