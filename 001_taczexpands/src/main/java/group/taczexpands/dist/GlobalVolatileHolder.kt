package group.taczexpands.dist

object GlobalVolatileHolder {

    /**
     * 全局可变状态配置对象。
     */
    private var GLOBAL_VOLATILE_VARIABLES = VolatileVariablesConfig()

    /**
     * 获取当前的全局可变状态配置。
     *
     * @return VolatileVariablesConfig 对象的引用。
     */
    fun getGlobalVolatileVariables(): VolatileVariablesConfig = GLOBAL_VOLATILE_VARIABLES

    /**
     * 设置新的全局可变状态配置。
     *
     * @param variables 新的 VolatileVariablesConfig 实例。
     */
    fun setGlobalVolatileVariables(variables: VolatileVariablesConfig) {
        this.GLOBAL_VOLATILE_VARIABLES = variables
    }
}
