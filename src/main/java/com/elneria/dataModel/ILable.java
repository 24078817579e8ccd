/*
 * Callbacks for label requests: an error message or the parsed label report.
 */
package com.elneria.dataModel;

import com.elneria.model.weightRecord.LabelReportDTO;

public interface ILable {
    public void failed(String error);
    
    public void succeed(LabelReportDTO model);
}
