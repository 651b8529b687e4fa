package drarelia.at.cablibrary.interfaces;

import java.io.Serializable;

/**
 * to be used as interface for all facts-factories
 * it will be called when an action is finished
 *
 */
public interface IActionFinished<R> extends Serializable
{
	/**
	 * should be called if action is finished, the fetched objects
	 * is handed-over as parameter.
	 *
	 * @param result
	 * 		parameter which has info the current action produces, like xml response
	 */
	void finished(int httpResultCode, R result);
}
