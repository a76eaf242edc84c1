/*
 * Empty abstract base for model classes, with no members of its own.
 */
package xl.bride.base;

public abstract class BaseModel {

}
