package xl.bride.base;

/**
 * 这里为M层，也是业务逻辑的地方
 */

public interface IBaseModel {


}
